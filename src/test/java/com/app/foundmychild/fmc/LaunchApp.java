/*
 * The splash must still be open after 500 ms of main-looper time and finished after 1500 ms, so
 * its delay falls between the two. The started intent is resolved through the package manager
 * rather than assumed. The home screen it reaches must show the welcome image and terms checkbox,
 * since no acceptance was stored. Native graphics mode lets each drawn screen hold real pixels in
 * its PNG.
 */
package com.app.foundmychild.fmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as the launcher does it under Robolectric: the splash screen, then after its
 * delay the screen that the sent "com.home" intent resolves to through the manifest. It prints
 * which screens opened and saves a PNG of each under target/. Run alone: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void splashOpensHome() throws Exception {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Looper time moves only when advanced by hand, so the two idle steps bracket the splash
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        show(splash);
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(splash.isFinishing());

        Intent sent = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.home", sent.getAction());
        // Resolving through the package manager checks that the manifest's intent filter for
        // "com.home" leads to HomeActivity, not just that the action string is right.
        ResolveInfo target = splash.getPackageManager().resolveActivity(sent, 0);
        Class<?> screen = Class.forName(target.activityInfo.name);
        assertEquals(HomeActivity.class, screen);

        // Home is built with the same intent the splash sent.
        HomeActivity home = (HomeActivity) Robolectric.buildActivity(screen.asSubclass(Activity.class), sent).setup().get();
        show(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.welcomeImg).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.checkBox).getVisibility());
    }

    private static void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        // Forces a 480 by 800 measure and layout, so the decor view has a size before it is drawn
        // into a bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(picture));
        // Written under target/ relative to the working directory. FileOutputStream does not
        // create that folder, so it must already exist.
        File file = new File("target", screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Opened " + screen.getClass().getSimpleName() + ", picture: " + file.getPath());
    }
}
