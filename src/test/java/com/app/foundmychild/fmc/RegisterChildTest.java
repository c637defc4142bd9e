/*
 * These Robolectric tests drive the registration and bracelet screens through the Screens helpers
 * as a user would, then check what the app leaves on external storage: the child CSV record, the
 * accessory PDF and the QR data file. Each accessory PDF is read back with OpenPDF, and its QR
 * image is decoded with ZXing to check the link it carries. Paid features depend on the static
 * owned set in the BillingProcessor stub. A test opts in with markOwned, and the @After method
 * empties the set so no later test inherits a purchase.
 */
package com.app.foundmychild.fmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * NATIVE graphics mode makes Android bitmap and canvas calls render real pixels instead of doing
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterChildTest {

    /**
     * Every QR link must start with this prefix; the rest of the link is the payload that
     * PayloadCodec.decode turns back into text.
     */
    static final String PREFIX = "https://scnv.io/n1hw?qr=1.";

    /** Reads the PDF's QR code back with ZXing: the grey image that decodes (the others are masks). */
    static String scanPdf(PdfReader pdf) throws Exception {
        // Every object in the cross-reference table is scanned, so an image is found wherever it
        // sits, not only through the page resources.
        for (int i = 0; i < pdf.getXrefSize(); i++) {
            PdfObject object = pdf.getPdfObject(i);
            // Only single-channel gray streams are tried. BarcodeQRCode.getImage makes a
            // one-component, 8-bit image, and other gray streams simply fail to decode below.
            if (object instanceof PRStream && PdfName.DEVICEGRAY.equals(((PdfDictionary) object).get(PdfName.COLORSPACE))) {
                PRStream image = (PRStream) object;
                int width = image.getAsNumber(PdfName.WIDTH).intValue();
                int height = image.getAsNumber(PdfName.HEIGHT).intValue();
                // getStreamBytes undoes the stream's filters, giving width*height raw bytes, one
                // per pixel, in the layout the luminance source reads as its Y plane.
                byte[] pixels = PdfReader.getStreamBytes(image);
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(pixels, width, height, 0, 0, width, height, false);
                try {
                    // PURE_BARCODE tells ZXing the image holds only an upright symbol and its
                    // quiet zone, which is how QrEncoder draws it.
                    return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                            Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
                } catch (NotFoundException notQr) {
                    // a mask of the accessory art
                }
            }
        }
        // Reached when no gray stream decodes, including a PDF that has no images at all.
        throw new AssertionError("no QR image in the PDF");
    }

    @Test
    public void registeringMakesTheRecordAndTheAccessoryPdf() throws Exception {
        // The address deliberately contains a comma, to check how the CSV record stores it.
        ChildRegister screen = Screens.register("Alex Sample", "12 Example Lane, Apt 3");

        String record = new String(Files.readAllBytes(Screens.file("data/child.csv").toPath())).trim();
        // The comma in the address is stored as a semicolon. The city, state and parent fields
        // come from the sample link that Screens.register taps.
        assertTrue(record, record.startsWith("Alex Sample,01/01/2000,12 Example Lane; Apt 3,Sampletown,CT,Jordan Sample,"));
        // Twelve fields confirm the address comma did not split the record; a raw comma would give
        // 13.
        assertEquals(12, record.split(",").length);

        PdfReader pdf = Screens.runAccessoryService(screen, "Alex Sample");
        assertEquals(2, pdf.getNumberOfPages());
        String text = new PdfTextExtractor(pdf).getTextFromPage(1);
        assertTrue(text, text.contains("EXPIRES: ") && text.contains("Alex Sample"));
        String link = scanPdf(pdf);
        assertTrue(link, link.startsWith(PREFIX));
        // The decoded payload starts with the labelled name field, followed by a comma before the
        // next field.
        assertTrue(PayloadCodec.decode(link.substring(PREFIX.length())).startsWith("Name: Alex Sample,"));

        TextView status = screen.findViewById(R.id.loadStatTxtView);
        View spinner = screen.findViewById(R.id.loadRegBar);
        // The status text changes only after a delayed step, so waitFor advances the main looper
        // until it appears.
        Screens.waitFor("registered after the delay", () -> "Registered".contentEquals(status.getText()) && spinner.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loadCom).getVisibility());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutQrDataNoPdfIsMadeAndAFailedPdfKeepsTheData() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A count of zero only creates the data and accessories folders, so createQrFromFile has
        // no QR data and must write no PDF.
        writeChildren(0, null);
        new QRCreatorBrace().createQrFromFile(app);
        assertEquals(0, Screens.file("accessories").list().length);

        // With the output folder gone, writing the PDF fails, and the test checks that the saved
        // QR data file survives that failure.
        Screens.file("accessories").delete(); // the PDF can't be written
        new QRCreatorBrace().saveChildQrData("Child 0", "01/01/2000", "12 Example Lane", "Sampletown", "CT",
                "Jordan Sample", "Casey Sample", "Peanuts", "B Positive", "5555550123", "5555550123", "01 01 2020", app);
        new QRCreatorBrace().createQrFromFile(app);
        assertTrue(Screens.file("data/qrContext.txt").exists());
    }

    /** Child records as the app's own TextFileUtils writes them. */
    static void writeChildren(int count, String date) {
        // Both folders are created up front because appendRecord writes to a fixed path and the
        // PDF steps write into accessories.
        Screens.file("data").mkdirs();
        Screens.file("accessories").mkdirs();
        for (int i = 0; i < count; i++) {
            new TextFileUtils().appendRecord("Child " + i, "01/01/2000", "12 Example Lane", "Sampletown", "CT",
                    "Jordan Sample", "Casey Sample", "Peanuts", "B Positive", "5555550123", "5555550123", date,
                    Screens.file("data/child.csv").getPath());
        }
    }

    /**
     * One CSV line per child, so this is the number of registered children.
     */
    static int lines(String path) throws Exception {
        return Files.readAllLines(Screens.file(path).toPath()).size();
    }

    @After
    public void unpaid() {
        // owned is static in the stub, so without this a purchase would leak into the next test.
        BillingProcessor.clearOwned();
    }

    @Test
    public void emptyOrShortFieldsGetErrorsAndNothingIsSaved() throws Exception {
        ChildRegister screen = Screens.open(new Intent("com.regChild"));
        ((EditText) screen.findViewById(R.id.phone2Etxt)).setText("555");
        // The negative button of the confirmation dialog is its YES, as in Screens.register.
        screen.findViewById(R.id.regChildButt).performClick();
        Screens.press(Screens.latestDialog(), AlertDialog.BUTTON_NEGATIVE);

        // The name and city fields were left empty and the phone holds only three digits, so each
        // one gets an error. No CSV file is written and no PDF service is started.
        assertNotNull(((EditText) screen.findViewById(R.id.childsNameEtxt)).getError());
        assertNotNull(((EditText) screen.findViewById(R.id.cityEtxt)).getError());
        assertNotNull(((EditText) screen.findViewById(R.id.phone2Etxt)).getError());
        assertFalse(Screens.file("data/child.csv").exists());
        assertNull(shadowOf(screen).getNextStartedService());
    }

    @Test
    public void theFreeVersionStopsAtFourChildrenAndAPaidOneAtTwelve() throws Exception {
        for (int i = 0; i < 4; i++) {
            Screens.register("Child " + i);
        }
        // The fifth registration on the free version shows the upgrade dialog instead of saving,
        // so the file keeps four lines.
        ChildRegister screen = Screens.register("Fifth");
        AlertDialog upgrade = Screens.latestDialog();
        assertTrue(upgrade.isShowing());
        assertEquals(4, lines("data/child.csv"));
        // The stub's purchase completes nothing for an unowned product.
        Screens.press(upgrade, AlertDialog.BUTTON_NEGATIVE); // BUY: the store stays unpaid
        assertFalse(screen.billingProcessor.isPurchased("fmc_fullversion2019"));

        // Once the product is owned, the fifth child saves (5 lines). Writing 7 more directly
        // makes 12, so the thirteenth is refused with a toast and the count stays 12.
        BillingProcessor.markOwned("fmc_fullversion2019");
        Screens.register("Fifth");
        assertEquals(5, lines("data/child.csv"));
        writeChildren(7, "01 01 2020");
        Screens.register("Thirteenth");
        assertEquals("You've exceed that max kid count", ShadowToast.getTextOfLatestToast());
        assertEquals(12, lines("data/child.csv"));
    }

    @Test
    public void braceletsOpenTheChildsPdfAndToggleTheTip() throws Exception {
        writeChildren(2, "01 01 2020");
        QRBracelet screen = Screens.open(new Intent("com.brace"));
        ListView list = screen.findViewById(R.id.braceList);
        assertEquals(2, list.getCount());
        // Each adapter row is a TextView holding one child's name, in file order.
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Child 1", ((TextView) second).getText().toString());
        list.performItemClick(second, 1, 1);

        Intent chooser = Screens.nextStarted(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // Only the path is compared, so the PDF file need not exist for this check.
        assertEquals(Screens.file("accessories/Child 1.pdf").getPath(), view.getData().getPath());

        View tip = screen.findViewById(R.id.tipImg);
        // The tip's starting visibility is read rather than assumed. Each help click flips it
        // between VISIBLE and INVISIBLE, so two clicks restore it.
        int shown = tip.getVisibility();
        screen.findViewById(R.id.helpbutt).performClick();
        assertEquals(shown == View.VISIBLE ? View.INVISIBLE : View.VISIBLE, tip.getVisibility());
        screen.findViewById(R.id.helpbutt).performClick();
        assertEquals(shown, tip.getVisibility());
    }

    @Test
    public void renewingNeedsTheFullVersionThenMakesANewPdfDatedToday() throws Exception {
        writeChildren(1, "01 01 2020");
        File oldPdf = Screens.file("accessories/Child 0.pdf");
        // A one-byte placeholder stands in for the old PDF, so its deletion can be detected.
        Files.write(oldPdf.toPath(), new byte[] {1});
        QRBracelet screen = Screens.open(new Intent("com.brace"));
        ListView list = screen.findViewById(R.id.braceList);
        View row = list.getAdapter().getView(0, null, list);

        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        // The positive button confirms the renewal. Without the full version, a second unlock
        // dialog appears instead.
        Screens.press(Screens.latestDialog(), AlertDialog.BUTTON_POSITIVE);
        AlertDialog unlock = Screens.latestDialog();
        assertTrue(unlock.isShowing());
        // Declining the unlock dialog leaves the old PDF in place and starts no service.
        Screens.press(unlock, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(oldPdf.exists());
        assertNull(shadowOf(screen).getNextStartedService());

        BillingProcessor.markOwned("fmc_fullversion2019");
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        Screens.press(Screens.latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // With ownership, the old PDF is deleted before the service writes its replacement.
        assertFalse(oldPdf.exists());
        // This uses the same day-month-year pattern as the stored date field, so the renewed date
        // can be matched as text.
        String today = new SimpleDateFormat("dd MM yyyy").format(new Date());
        // The QR data file's lines are joined with no separator before decoding.
        String qrData = String.join("", TextFileUtils.readLines(Screens.file("data/qrContext.txt")));
        assertTrue(PayloadCodec.decode(qrData).endsWith("," + today + "@1234"));
        PdfReader pdf = Screens.runAccessoryService(screen, "Child 0");
        assertEquals(2, pdf.getNumberOfPages());

        int[] overlay = {R.id.renewText, R.id.nameTxt, R.id.renewBar, R.id.renewBackImg};
        // isDestroyed shows the screen was recreated after the overlay was hidden.
        Screens.waitFor("overlay hidden and screen recreated after the delay", () -> screen.isDestroyed()
                && Arrays.stream(overlay).allMatch(id -> screen.findViewById(id).getVisibility() == View.GONE));
        Intent chooser = Screens.nextStarted(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The renewed PDF reuses the old file's path, so the chooser points at it again.
        assertEquals(oldPdf.getPath(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getPath());
    }
}
