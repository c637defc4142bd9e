/*
 * Robolectric tests of the child list screen. Records come from child.csv, written through the
 * Screens and RegisterChildTest helpers, and each row shows a child's name. A tap opens ChildInfo
 * with the formatted details. A long press deletes a record and its accessory PDF, but only once
 * the full version is owned. Ownership is static BillingProcessor state that a test may set, so it
 * is cleared after every test.
 */
package com.app.foundmychild.fmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChildListTest {

    /**
     * Runs after each test so an owned product set by one test cannot unlock deletion in the next.
     */
    @After
    public void unpaid() {
        BillingProcessor.clearOwned();
    }

    /**
     * Builds the row view straight from the adapter, so its text can be checked without laying out
     * the ListView.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theListShowsTheChildrenAndATapOpensTheirInfo() throws Exception {
        Screens.register("Ann Sample");
        Screens.register("Ben Sample");
        ChildList screen = Screens.open(new Intent("com.childList"));
        ListView list = screen.findViewById(R.id.clistv);
        assertEquals(2, list.getCount());
        assertEquals("Ann Sample", ((TextView) row(list, 0)).getText().toString());
        assertEquals("Ben Sample", ((TextView) row(list, 1)).getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.emptyText).getVisibility());

        // Position 1 is the second registered child. The started intent must target ChildInfo and
        // carry the details under the "Variable name" extra.
        list.performItemClick(row(list, 1), 1, 1);
        Intent info = Screens.nextStarted(screen);
        assertEquals(ChildInfo.class.getName(), info.getComponent().getClassName());
        String details = info.getStringExtra("Variable name");
        // Checked with startsWith because the details may go on past the second emergency contact.
        assertTrue(details, details.startsWith("Child's Name: Ben Sample\n\nDate Of Birth: 01/01/2000\n\n"
                + "Address: 12 Example Lane Sampletown CT\n\nParent 1: Jordan Sample\n\nParent 2:Casey Sample\n\n"
                + "Allergies: Peanuts/Seafood/Apple/Pork\n\nBloodType: B Positive\n\n"
                + "Emergency Contact 1: 5555550123\n\nEmergency Contact 2: 5555550123"));

        // The info screen must show exactly the text it was sent.
        ChildInfo infoScreen = Screens.open(info);
        assertEquals(details, ((TextView) infoScreen.findViewById(R.id.childinfo)).getText().toString());

        // The info button toggles the tip image: the first click shows it and the second hides it.
        View tip = screen.findViewById(R.id.tipWindowImg);
        screen.findViewById(R.id.infoButton).performClick();
        assertEquals(View.VISIBLE, tip.getVisibility());
        screen.findViewById(R.id.infoButton).performClick();
        assertEquals(View.INVISIBLE, tip.getVisibility());
    }

    @Test
    public void withNoChildrenTheEmptyTextShows() throws Exception {
        ChildList screen = Screens.open(new Intent("com.childList"));
        assertEquals(0, ((ListView) screen.findViewById(R.id.clistv)).getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyText).getVisibility());
    }

    @Test
    public void aShortRecordIsLeftOutOfTheList() throws Exception {
        // Writes one well-formed record, then appends a two-field line and an Ann line of twelve
        // empty-padded fields. Only the short line is dropped, so the list holds 2 rows and Ann is
        // second.
        RegisterChildTest.writeChildren(1, "01 01 2020");
        Files.write(Screens.file("data/child.csv").toPath(), "Short,line\nAnn Sample,,,,,,,,,,,\n".getBytes(),
                StandardOpenOption.APPEND);
        ListView list = ((ChildList) Screens.open(new Intent("com.childList"))).findViewById(R.id.clistv);
        assertEquals(2, list.getCount());
        assertEquals("Ann Sample", ((TextView) row(list, 1)).getText().toString());
    }

    @Test
    public void deletingNeedsTheFullVersionThenRemovesTheRecordAndItsPdf() throws Exception {
        RegisterChildTest.writeChildren(3, "01 01 2020");
        File csv = Screens.file("data/child.csv");
        List<String> records = Files.readAllLines(csv.toPath());
        File pdf = Screens.file("accessories/Child 1.pdf");
        Files.write(pdf.toPath(), new byte[] {1});
        ChildList screen = Screens.open(new Intent("com.childList"));
        ListView list = screen.findViewById(R.id.clistv);

        // Long press on the second row, then confirm the delete. Without the full version the
        // unlock dialog appears instead.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
        Screens.press(Screens.latestDialog(), AlertDialog.BUTTON_POSITIVE);
        AlertDialog unlock = Screens.latestDialog();
        assertTrue(unlock.isShowing());
        Screens.press(unlock, AlertDialog.BUTTON_NEGATIVE); // BUY: the store stays unpaid
        // The CSV must be unchanged line for line and the PDF must still exist.
        assertEquals(records, Files.readAllLines(csv.toPath()));
        assertTrue(pdf.exists());

        // With the product owned, the same long press and confirm remove only the second record
        // and delete "Child 1.pdf", the second child's file, since the names run Child 0 to Child
        // 2. The list refreshes in place, so row 1 now shows Child 2.
        BillingProcessor.markOwned("fmc_fullversion2019");
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
        Screens.press(Screens.latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of(records.get(0), records.get(2)), Files.readAllLines(csv.toPath()));
        assertFalse(pdf.exists());
        assertEquals(2, list.getCount());
        assertEquals("Child 2", ((TextView) row(list, 1)).getText().toString());
    }
}
