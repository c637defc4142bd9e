/*
 * Robolectric tests of the QR scanner screen. Codes are made by registering a child and scanning
 * the QR in the accessory PDF, then fed to handleResult as a ZXing Result. The tests check the
 * once-only instructions dialog, and the details dialog with its SMS, dial and map actions. They
 * also check that foreign and expired codes are refused, that a double tap and long press work on
 * the scanner view, and how permissions are requested. The last test covers the release of the
 * camera and location updates as the activity pauses and closes.
 */
package com.app.foundmychild.fmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRScannerTest {

    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantCameraAndLocation() {
        // Each test starts with camera and location granted and one back-facing camera, so the
        // scanner can open a camera on resume. The permission test denies the grants again.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    /**
     * The link in the QR code of the child's accessory PDF, as the app made it; with a date, from
     * QR data that has a comma inside the father's name.
     */
    static String appMadeCode(String date) throws Exception {
        ChildRegister screen = Screens.register("Alex Sample");
        // With a date, a second QR data record is saved carrying that date. The code is then read
        // back from the PDF the accessory service writes, so it matches what the app printed.
        if (date != null) {
            new QRCreatorBrace().saveChildQrData("Alex Sample", "01/01/2000", "12 Example Lane", "Sampletown", "CT",
                    "Jordan Sample", "Casey Sample, Jr", "Peanuts", "B Positive", "5555550123", "5555550127", date, screen);
        }
        return RegisterChildTest.scanPdf(Screens.runAccessoryService(screen, "Alex Sample"));
    }

    static QRScanner scanner() throws Exception {
        QRScanner screen = Screens.open(new Intent("com.qrScanner"));
        // Idles the main looper so the work that creating and resuming the screen posts, such as
        // camera start and dialogs, has run before any checks.
        Screens.idle();
        return screen;
    }

    static void scan(QRScanner screen, String code) {
        // Calls the result callback directly, as a decode from the camera would, then idles so the
        // dialog or toast appears.
        screen.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        Screens.idle();
    }

    @Test
    public void theInstructionsShowUntilTheBoxIsTicked() throws Exception {
        scanner();
        AlertDialog instructions = Screens.latestDialog();
        assertTrue(instructions.isShowing());
        CheckBox box = instructions.findViewById(R.id.checkbox);
        assertEquals("Don't show this again.", box.getText().toString());
        box.performClick();
        // Ticking the box before OK stores the choice, so after the reset a new scanner shows no
        // dialog.
        Screens.press(instructions, AlertDialog.BUTTON_POSITIVE);

        ShadowDialog.reset();
        scanner();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anAppCodeShowsTheChildAndItsActions() throws Exception {
        // The code is dated today, so the details end with 64 days left.
        String code = appMadeCode(new SimpleDateFormat("dd MM yyyy").format(new Date()));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.5);
        fix.setLongitude(-72.25);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The simulated GPS fix is what ends up in the SMS body's map link.
        shadowOf(locations).simulateLocation(fix);
        QRScanner screen = scanner();
        scan(screen, code);

        // A valid scan vibrates and opens a details dialog with the name, birth date, address and
        // both contacts.
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        AlertDialog details = Screens.latestDialog();
        assertTrue(details.isShowing());
        String text = ((TextView) details.findViewById(android.R.id.message)).getText().toString();
        assertTrue(text, text.startsWith("Name: Alex Sample\nBirth Date: 01/01/2000\nHome Address: 12 Example Lane Sampletown CT\n"));
        assertTrue(text, text.endsWith("\n5555550123\n5555550127\n\nExpires In: 64 Days"));

        // The positive button sends SMS. With no app resolving the smsto intent for both numbers
        // it only shows a toast. Once one is registered, the intent carries the found message and
        // the fix's coordinates.
        Screens.press(details, AlertDialog.BUTTON_POSITIVE);
        assertEquals("SMS App not found", ShadowToast.getTextOfLatestToast());
        Intent sms = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:5555550123; 5555550127"));
        ResolveInfo smsApp = new ResolveInfo();
        smsApp.activityInfo = new android.content.pm.ActivityInfo();
        smsApp.activityInfo.packageName = "sms.app";
        smsApp.activityInfo.name = "Sms";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(sms, smsApp);
        Screens.press(details, AlertDialog.BUTTON_POSITIVE);
        Intent sent = Screens.nextStarted(screen);
        assertEquals(sms.getData(), sent.getData());
        assertEquals(" ALEX SAMPLE HAS BEEN FOUND!\n(Location is below, call to verify)\n"
                + "http://maps.google.com/maps?q=41.5,-72.25", sent.getStringExtra("sms_body"));

        // The neutral button dials the first contact. The negative button opens a map search built
        // from the address, with spaces turned into +.
        Screens.press(details, AlertDialog.BUTTON_NEUTRAL);
        Intent call = Screens.nextStarted(screen);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:5555550123", call.getDataString());

        Screens.press(details, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("https://www.google.com/maps/search/?api=1&query=12+Example+Lane+Sampletown+CT",
                Screens.nextStarted(screen).getDataString());
    }

    @Test
    public void foreignAndExpiredCodesShowNoDialog() throws Exception {
        // An old date gives a code the scanner reports as expired.
        String expired = appMadeCode("01 01 2020");
        QRScanner screen = scanner();
        ShadowDialog.reset();
        // Text that is not an app code only shows the "Invalid QR Code" toast and opens no dialog.
        scan(screen, "hello");
        assertEquals("Invalid QR Code", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        scan(screen, expired);
        // An expired code shows a toast with its end date and likewise opens no dialog.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Expired: 2020-03-05"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void doubleTapShowsTheDetailsAgainAndLongPressTurnsTheFlashOn() throws Exception {
        // With no date, the code comes from the registration's own data alone.
        String code = appMadeCode(null);
        QRScanner screen = scanner();
        scan(screen, code);
        Screens.latestDialog().dismiss();
        ShadowDialog.reset();

        View view = screen.findViewById(android.R.id.content);
        ZXingScannerView scannerView = (ZXingScannerView) ((android.view.ViewGroup) view).getChildAt(0);
        // Two quick clicks count as a double tap and reopen the last details dialog.
        scannerView.performClick();
        scannerView.performClick();
        Screens.idle();
        assertTrue(Screens.latestDialog().isShowing());

        // A long press turns the flash on, and after a 400 ms pause a single click turns it off
        // again.
        scannerView.performLongClick();
        assertTrue(scannerView.getFlash());
        Thread.sleep(400);
        scannerView.performClick();
        assertFalse(scannerView.getFlash());
    }

    @Test
    public void withoutGrantsTheScannerAsksOnceAndARefusedCameraShowsPermissionDenied() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // setup runs create, start and resume with the grants denied, so the screen requests them
        // with request code 1.
        ActivityController<QRScanner> controller = Robolectric.buildActivity(QRScanner.class).setup();
        QRScanner screen = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        // A denied camera grant shows a toast starting with "Permission Denied".
        screen.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));
        controller.pause().resume(); // as the system does once its permission dialog closes
        // The same request object means resuming did not ask a second time.
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void leavingTheScannerReleasesTheCameraAndClosingItStopsTheLocationUpdates() throws Exception {
        ActivityController<QRScanner> controller = Robolectric.buildActivity(QRScanner.class).setup();
        Screens.idle();
        // Turning the flash on lets the test see that pausing releases the camera, which also
        // turns the flash off.
        ZXingScannerView scannerView = controller.get().findViewById(R.id.zxscan);
        scannerView.performLongClick();
        assertTrue(scannerView.getFlash());
        controller.pause();
        assertFalse(scannerView.getFlash());

        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The scanner registers location listeners while it runs, and stop and destroy remove all
        // of them.
        assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        controller.stop().destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }
}
