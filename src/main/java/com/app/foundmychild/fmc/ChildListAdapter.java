/*
 * Reads child records from a comma-separated file on external storage and shows each record's name
 * as one large text row in a list. Loading happens once, from the constructor, so the rows match
 * the file as it was when the adapter was made. Each line that is long enough becomes a
 * ChildRecord holding the name, the birth date and the twelfth field as the registration date.
 */
package com.app.foundmychild.fmc;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ChildListAdapter extends ArrayAdapter<ChildRecord> {

    Context context;

    /**
     * The file is read on the calling thread before the constructor returns, so the list is
     * already complete once the adapter exists.
     */
    public ChildListAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.context = context;
        this.loadChildren();
    }

    private void loadChildren() {
        try {
            // The file sits at a fixed place under the external storage root, so reading it needs
            // that storage to be mounted and readable.
            String path = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.fmc.appdata/data/child.csv";

            File f = new File(path);
            FileInputStream fis = new FileInputStream(f);
            // Closing the reader through try-with-resources also closes the wrapped stream opened
            // just above.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(fis))) {
                String line;
                while ((line = br.readLine()) != null) {
                    // Each line needs at least 12 fields, as index 11 is read; a shorter line is
                    // left out. The -1 keeps trailing empty fields, so they still count.
                    String[] fields = line.split(",", -1);
                    if (fields.length < 12) continue;

                    System.out.println(fields[0]);
                    System.out.println(fields[1]);
                    System.out.println(fields[2]);
                    System.out.println(fields.length);

                    // Fields 2 to 10 are skipped; only the first two and the twelfth go into the
                    // record.
                    ChildRecord r = new ChildRecord();
                    r.setName(fields[0]);
                    r.setBirthDate(fields[1]);
                    r.setRegistrationDate(fields[11]);
                    this.add(r);
                }
            }
        } catch (IOException e) {
            // A missing file or a read error is only printed; rows added before it stay, so the
            // list may end up empty or partly filled.
            e.printStackTrace();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only given new text; a fresh one is made only when none is
        // offered, so the size of 25 is set once per row.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(parent.getContext());
            view.setTextSize(25);
        }

        view.setText(getItem(position).getName());
        return view;
    }
}
