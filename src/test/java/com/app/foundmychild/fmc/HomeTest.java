/*
 * Robolectric tests of the home screen. They cover the terms checkbox remembered in the "pref"
 * preferences, the permission overlay and the first-run tutorial. They also cover the buttons and
 * menu items that start other screens, the full-version purchase offer, the location-off prompt,
 * the About screen's tap sequence, and the help and completion layouts. Screens helpers open
 * activities from action strings and return the next started intent. Billing ownership is static,
 * so it is cleared after each test.
 */
package com.app.foundmychild.fmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The one application whose grants, preferences and settings the tests change.
     */
    Application app = RuntimeEnvironment.getApplication();

    @After
    public void unpaid() {
        BillingProcessor.clearOwned();
    }

    /**
     * Grants the permissions home asks for. Without them the permission overlay shows and the main
     * buttons stay hidden, as thePermissionOverlayRequestsTheGrants checks.
     */
    void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.SEND_SMS);
    }

    /** Home after the terms were accepted once, with every grant. */
    HomeActivity home() throws Exception {
        grant();
        // Presets the stored terms flag, so the home screen opens past the welcome image.
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putBoolean("checkboxstate", true).commit();
        return Screens.open(new Intent("com.home"));
    }

    static int visibility(HomeActivity home, int id) {
        return home.findViewById(id).getVisibility();
    }

    @Test
    public void theTermsGateNeedsTheBoxAndRemembersIt() throws Exception {
        grant();
        HomeActivity home = Screens.open(new Intent("com.home"));
        // Pressing next without the box ticked only shows a toast and leaves the welcome image up.
        home.findViewById(R.id.nextbutton).performClick();
        assertEquals("Please agree to FMC's Terms Of Service and Privacy Policy", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, visibility(home, R.id.welcomeImg));

        home.findViewById(R.id.checkBox).performClick();
        home.findViewById(R.id.nextbutton).performClick();
        assertEquals(View.INVISIBLE, visibility(home, R.id.welcomeImg));
        assertEquals(View.VISIBLE, visibility(home, R.id.scanBut));

        // A new instance reads the stored acceptance, so the welcome image stays hidden.
        HomeActivity again = Screens.open(new Intent("com.home"));
        assertEquals(View.INVISIBLE, visibility(again, R.id.welcomeImg));
    }

    @Test
    public void thePermissionOverlayRequestsTheGrants() throws Exception {
        // No grants are given here, so the overlay covers the screen and the scan button is
        // hidden.
        HomeActivity home = Screens.open(new Intent("com.home"));
        assertEquals(View.VISIBLE, visibility(home, R.id.permissionrtbckImg));
        assertEquals(View.INVISIBLE, visibility(home, R.id.scanBut));

        // The okay button requests the grants with request code 1, hides the overlay and shows the
        // guide.
        home.findViewById(R.id.okaybutton).performClick();
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(View.INVISIBLE, visibility(home, R.id.permissionrtbckImg));
        assertEquals(View.VISIBLE, visibility(home, R.id.guideBck));

        // A denied location grant for request code 1 finishes the activity. The cancel button on
        // the overlay finishes it too.
        home.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(home.isFinishing());

        HomeActivity other = Screens.open(new Intent("com.home"));
        other.findViewById(R.id.cancelbutton).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void theTutorialShowsOnTheFirstRunAndFromTheProfileButton() throws Exception {
        // The tutorial shows on the first run after the terms were accepted, and a tap on the
        // guide background removes it (GONE). Later launches don't show it until the profile
        // button brings the guide back at step 4.
        HomeActivity first = home();
        assertEquals(View.VISIBLE, visibility(first, R.id.quickTut));
        first.findViewById(R.id.guideBck).performClick();
        assertEquals(View.GONE, visibility(first, R.id.quickTut));

        HomeActivity second = Screens.open(new Intent("com.home"));
        assertEquals(View.GONE, visibility(second, R.id.quickTut));
        second.findViewById(R.id.profileButt).performClick();
        assertEquals(View.VISIBLE, visibility(second, R.id.guideBck));
        assertEquals(View.VISIBLE, visibility(second, R.id.step4));
    }

    @Test
    public void theMainButtonsOpenTheirScreens() throws Exception {
        HomeActivity home = home();
        // These are parallel arrays: the button at each index must start the screen at the same
        // index, checked by resolving the sent intent through the manifest.
        int[] buttons = {R.id.scanBut, R.id.childListBut, R.id.regChildButt, R.id.braceletButt};
        Class<?>[] screens = {QRScanner.class, ChildList.class, ChildRegister.class, QRBracelet.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent sent = Screens.nextStarted(home);
            assertEquals(screens[i].getName(), Screens.resolve(sent));
        }
        // Share goes through a chooser that wraps a plain-text ACTION_SEND carrying the app's
        // link.
        home.findViewById(R.id.shareButt).performClick();
        Intent chooser = Screens.nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("http://www.sample-app.example", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theMenuOpensAboutAndHelpAndOffersTheFullVersion() throws Exception {
        HomeActivity home = home();
        shadowOf(home).clickMenuItem(R.id.about);
        assertEquals(About.class.getName(), Screens.resolve(Screens.nextStarted(home)));
        shadowOf(home).clickMenuItem(R.id.help);
        assertEquals(Profile.class.getName(), Screens.resolve(Screens.nextStarted(home)));
        Toolbar bar = home.findViewById(R.id.app_bar);
        // The buy item stays visible while the full version is not owned.
        assertTrue(bar.getMenu().findItem(R.id.buy).isVisible());

        shadowOf(home).clickMenuItem(R.id.buy);
        AlertDialog buy = Screens.latestDialog();
        assertEquals("FMC-Found My Child FULL VERSION UNLOCK",
                ((TextView) buy.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The negative button leaves the product unowned. Once it is owned, a fresh home screen
        // hides the buy item.
        Screens.press(buy, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(home.billingProcessor.isPurchased("fmc_fullversion2019"));

        BillingProcessor.markOwned("fmc_fullversion2019");
        HomeActivity paid = Screens.open(new Intent("com.home"));
        assertFalse(((Toolbar) paid.findViewById(R.id.app_bar)).getMenu().findItem(R.id.buy).isVisible());
    }

    @Test
    public void withLocationOffTheGpsPromptOpensTheSettings() throws Exception {
        // An empty allowed-providers setting makes location read as off. Home then shows a prompt
        // whose positive button opens the location source settings.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "");
        HomeActivity home = home();
        AlertDialog prompt = Screens.latestDialog();
        assertTrue(prompt.isShowing());
        Screens.press(prompt, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Screens.nextStarted(home).getAction());
    }

    @Test
    public void theAboutTapsLeadToTheSisterScreen() throws Exception {
        About about = Screens.open(new Intent("com.about"));
        // These are parallel arrays: each view is tapped its count of times in order, and the
        // latest toast must then match. The final step starts an intent with "THE ANSWER" in its
        // "Answer" extra.
        int[] views = {R.id.developerTxtView, R.id.tap1, R.id.tap2, R.id.tap4};
        int[] taps = {8, 2, 2, 2};
        String[] toasts = {"Hint: Tap else where", "3", "2", "You did it!"};
        for (int i = 0; i < views.length; i++) {
            for (int t = 0; t < taps[i]; t++) {
                about.findViewById(views[i]).performClick();
            }
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        Intent opened = Screens.nextStarted(about);
        assertEquals("THE ANSWER", opened.getStringExtra("Answer"));

        // Home opened with that extra shows it on the scan label, and the scan button then starts
        // the sister screen instead of the scanner.
        grant();
        HomeActivity home = Screens.open(opened);
        assertEquals("THE ANSWER", ((TextView) home.findViewById(R.id.scanTextView)).getText().toString());
        home.findViewById(R.id.scanBut).performClick();
        SisterBarnett sister = Screens.open(Screens.nextStarted(home));
        assertEquals("SHE IS", ShadowToast.getTextOfLatestToast());
        View picture = sister.findViewById(R.id.sisterImgView);
        // The first tap on the picture starts nothing, and the second opens a web link.
        picture.performClick();
        assertNull(Screens.nextStarted(sister));
        picture.performClick();
        assertEquals("http://lds.org", Screens.nextStarted(sister).getDataString());
    }

    @Test
    public void theHelpAndCompletionScreensShowTheirLayouts() throws Exception {
        Profile help = Screens.open(new Intent("com.help"));
        ChildRegComp done = Robolectric.buildActivity(ChildRegComp.class).setup().get();
        assertEquals("Help", text(help));
        assertEquals("Registration complete", text(done));
    }

    /**
     * Reads the first child of the first view under the content root, where both layouts put their
     * title text.
     */
    static String text(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }
}
