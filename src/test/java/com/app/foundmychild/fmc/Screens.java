package com.app.foundmychild.fmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.lowagie.text.pdf.PdfReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Opens screens and runs the app's steps as its user and the system do. */
final class Screens {

    static final String DATA = "/Android/data/com.fmc.appdata/";

    static File file(String path) {
        return new File(Environment.getExternalStorageDirectory(), DATA + path);
    }

    /** The activity class that the intent resolves to through the manifest. */
    static String resolve(Intent intent) {
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no screen for " + intent, target);
        return target.activityInfo.name;
    }

    /** Starts the activity that the intent resolves to through the manifest. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(resolve(intent)).asSubclass(Activity.class);
        return (T) Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent nextStarted(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers the sample child under the given name: sample link, Register, then YES. */
    static ChildRegister register(String name) throws Exception {
        return register(name, "12 Example Lane");
    }

    static ChildRegister register(String name, String address) throws Exception {
        ChildRegister screen = open(new Intent("com.regChild"));
        screen.findViewById(R.id.regChildTxtView).performClick();
        ((EditText) screen.findViewById(R.id.childsNameEtxt)).setText(name);
        ((EditText) screen.findViewById(R.id.childAddEtxt)).setText(address);
        screen.findViewById(R.id.regChildButt).performClick();
        press(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        return screen;
    }

    /**
     * Lets the main looper run as time passes, as on a device, until the app's delayed steps are done
     * (20 s at most); nothing may print an exception meanwhile.
     */
    static void waitFor(String what, BooleanSupplier done) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        } finally {
            System.setErr(err);
            err.print(printed);
        }
        assertTrue(what, done.getAsBoolean());
        assertFalse(printed.toString(), printed.toString().contains("Exception"));
    }

    /** Runs the service that the screen started, waits until it stops itself after its PDF, and reads the PDF. */
    static PdfReader runAccessoryService(Activity screen, String name) throws Exception {
        Intent start = shadowOf(screen).getNextStartedService();
        assertEquals(MyService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(MyService.class, start).create().startCommand(0, 1);
        Intent stopped = null;
        for (int i = 0; i < 200 && stopped == null; i++) {
            Thread.sleep(100);
            stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        }
        assertNotNull("MyService was not stopped after its PDF", stopped);
        assertEquals(MyService.class.getName(), stopped.getComponent().getClassName());
        return new PdfReader(file("accessories/" + name + ".pdf").getPath());
    }
}
