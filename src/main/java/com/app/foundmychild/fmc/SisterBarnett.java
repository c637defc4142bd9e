/*
 * Shows an image screen locked to portrait with a short toast, and opens a web page in a browser
 * when the image is double tapped. Taps are told apart by time: a tap within 300 ms of the
 * previous one counts as a double tap, and any other tap does nothing.
 */
package com.app.foundmychild.fmc;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class SisterBarnett extends AppCompatActivity implements View.OnClickListener {

    ImageView imageView;

    int clicks = 0;
    /**
     * Time of the last tap on the image, compared with each new tap.
     */
    long lastClickTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sisterbarnett_activity);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        imageView = findViewById(R.id.sisterImgView);
        imageView.setOnClickListener(this);

        Toast.makeText(this, "SHE IS", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View view) {
        // Only the image view has this listener, so its id is the only case. The tap time is
        // stored after either branch, so the next tap is measured from this one.
        switch (view.getId()) {
            case R.id.sisterImgView:
                // a second tap within 300 ms counts as a double tap
                long clickTime = System.currentTimeMillis();
                if(clickTime - lastClickTime < 300){
                    onDoubleClick(view);
                } else{
                    onSingleClick(view);
                }

            lastClickTime = clickTime;
        }
    }


    public void onSingleClick(View view) {
    }

    /**
     * ACTION_VIEW with a web address hands it to whichever browser app handles such links.
     */
    public void onDoubleClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String webUrl = "http://lds.org";

        intent.setData(Uri.parse(webUrl));
        startActivity(intent);
    }
}
