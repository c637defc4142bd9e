/*
 * Runs the home screen, which layers three overlays over a row of main buttons: a permission
 * prompt, a welcome page with a terms checkbox, and a four-step tutorial. onCreate binds every
 * view and hides all overlays. It then shows the permission overlay when storage, camera or
 * location grants are missing, the welcome page when the saved checkbox state is false, and the
 * tutorial on first launch. The permission and welcome overlays hide the main buttons, and
 * dismissing either can show them again. Every tap reaches onButtonClicked through onClick, which
 * starts other screens by intent action, toggles overlays or saves the checkbox state.
 * billingProcessor is created near the end of onCreate and is then used by the options menu,
 * onActivityResult and the buy dialog, while onProductPurchased stores a purchase flag in the
 * "pref2" preferences that onCreate reads back.
 */
package com.app.foundmychild.fmc;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.io.File;

/**
 * Home screen. Every clickable view registers this activity as its listener, so all taps arrive in
 * onButtonClicked and are told apart by view id. Of the billing handler overrides for the second
 * interface, only onProductPurchased does any work.
 */
public class HomeActivity extends AppCompatActivity  implements View.OnClickListener, BillingProcessor.IBillingHandler {

    /**
     * Images of the permission overlay; showPermissionScreen and hidePermissionScreen switch them
     * together with permissionTitle, permissionBackground, okayButton and cancelButton.
     */
    ImageView locationPermImage, cameraPermImage, smsPermImage, phonePermImage;
    /**
     * okayButton, cancelButton, permissionTitle and permissionBackground belong to the permission
     * overlay; welcomeImage, nextButton, cancelButtonAlt, welcomeBackground and cornerImage belong
     * to the welcome overlay that showWelcomeScreen and onWelcomeNext toggle.
     */
    ImageView okayButton, cancelButton, permissionTitle, permissionBackground, welcomeImage, nextButton, cancelButtonAlt, welcomeBackground, cornerImage;
    /**
     * The current text of scanText decides which screen the scan button opens, and
     * checkQuestionAnswer can overwrite both views at startup.
     */
    TextView fmpText, scanText;
    /**
     * Assigned near the end of onCreate and released in onDestroy; every use in between assumes it
     * is non-null.
     */
    BillingProcessor billingProcessor;
    ImageButton childListButton, profileButton, regChildButton, braceletButton, scanButton, shareButton;
    Toolbar toolbar;
    /**
     * Tutorial overlay views. They are made visible together on first launch, by the profile
     * button, or when the permission overlay is dismissed, and a tap on guideBackground sets them
     * all to GONE.
     */
    ImageView guideBackground, quickTutorial, step1Image, step2Image, step3Image, step4Image;
    /**
     * Its state is saved under "checkboxstate" in "pref" on each tap. It must be checked for Next
     * to leave the welcome page, and if it is unchecked at startup the welcome page is shown.
     */
    CheckBox termsCheckBox;
    /**
     * purchaseState is loaded from "pref2" in onCreate; onProductPurchased sets it and purchased
     * to true and writes it back.
     */
    Boolean enabled = true, purchased = false, purchaseState = false;
    /**
     * clickCount grows by one per toolbar tap; tutorialStep is reset to 0 when the about or help
     * screen is opened.
     */
    int clickCount = 0, tutorialStep = 6;
    String greeting = "Hello Mother Land";

    /**
     * Restarts this screen so onCreate and onCreateOptionsMenu run again. From API 11, recreate()
     * is used; on older devices the same intent is relaunched.
     */
    private void recreateActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            recreate();
        } else {
            final Intent intent = getIntent();
            // NO_ANIMATION plus overridePendingTransition(0, 0) after both finish and
            // startActivity keep the relaunch free of any visible transition.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Asks the user to turn on location. Because the dialog is not cancelable, it closes only
     * through Yes, which opens the system location settings, or No, which just closes it.
     */
    private void showGpsDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The positive button is labelled CANCEL and only dismisses. The negative button is labelled
     * BUY and starts the purchase flow.
     */
    private AlertDialog createBuyDialog() {
       return new AlertDialog.Builder(this)
               .setTitle("FMC-Found My Child FULL VERSION UNLOCK")
               .setMessage("-Add up to 12 children at once\n\n" +
                       "-Unlimited Accessory renewals\n\n" +
                       "-Unlimited Child Registrations\n\n" +
                       "-Access to future exclusive premium features")
               .setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int whichButton) { //Cancel Button
                       dialog.dismiss(); //Close dialog
                   }
               })
               .setNegativeButton("BUY", new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int whichButton) { //Buy Button
                       // Any exception from starting the purchase is printed and swallowed, so the
                       // dialog is still dismissed afterwards.
                       try {
                           purchaseFullVersion();
                       }catch (Exception e){
                           e.printStackTrace();
                       }

                       dialog.dismiss(); //Close dialog
                   }
               })
               .create();
    }

    /**
     * Dispatches every registered tap by view id. Ids without a case, such as fmpTxt, fall through
     * and do nothing. Screens are opened with implicit intents that carry only an action string,
     * so each target is whichever activity declares that action.
     */
    private void onButtonClicked(View button) {
        Intent intent;
        switch (button.getId()) {
            case R.id.scanBut:
                // The scan button opens one of two actions. While scanText reads exactly "SCAN" it
                // opens the scanner action; any other text, for example one set by
                // checkQuestionAnswer, opens the other action.
                if (scanText.getText().toString().equals("SCAN")) {
                    intent = new Intent("com.qrScanner");
                    startActivity(intent);
                } else {
                    intent = new Intent("com.janedoe");
                    startActivity(intent);
                }
                break;

            case R.id.childListBut:
                intent = new Intent("com.childList");
                startActivity(intent);
                break;

            // Opens the tutorial overlay rather than a new screen; a tap on guideBck closes it
            // again.
            case R.id.profileButt:
                guideBackground.setVisibility(View.VISIBLE);
                quickTutorial.setVisibility(View.VISIBLE);
                step1Image.setVisibility(View.VISIBLE);
                step2Image.setVisibility(View.VISIBLE);
                step3Image.setVisibility(View.VISIBLE);
                step4Image.setVisibility(View.VISIBLE);
                break;

            case R.id.regChildButt:
                intent = new Intent("com.regChild");
                startActivity(intent);
                break;

            case R.id.braceletButt:
                intent = new Intent("com.brace");
                startActivity(intent);
                break;

            // hidePermissionScreen runs after requestPermissions, so the overlay ends hidden and
            // the tutorial is shown even when requestPermissions has just shown the overlay again.
            // The grant outcome arrives later in onRequestPermissionsResult.
            case R.id.okaybutton:
                requestPermissions();
                hidePermissionScreen();
                break;

            // The permission overlay's cancel button and the welcome page's cancel button both
            // close this activity without asking again.
            case R.id.cancelbutton:
                finish();
                break;

            case R.id.cancelbutton0:
                finish();
                break;

            // Shares a fixed plain-text link through the system chooser, so the user picks the
            // receiving app every time.
            case R.id.shareButt:
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "http://www.sample-app.example");
                intent = Intent.createChooser(intent, "SHARE");
                startActivity(intent);
                break;

                case R.id.guideBck:
                    guideBackground.setVisibility(View.GONE);
                    quickTutorial.setVisibility(View.GONE);
                    step1Image.setVisibility(View.GONE);
                    step2Image.setVisibility(View.GONE);
                    step3Image.setVisibility(View.GONE);
                    step4Image.setVisibility(View.GONE);
                    break;

                // Next works only when the terms box is checked; otherwise a long toast asks the
                // user to agree and the welcome page stays up.
                case R.id.nextbutton:
                    if(!termsCheckBox.isChecked()){
                        Toast.makeText(this ,"Please agree to FMC's Terms Of Service and Privacy Policy", Toast.LENGTH_LONG).show();
                    }else {
                        onWelcomeNext();
                    }
                    break;

                // The state is stored on every tap, so a box left checked skips the welcome page
                // on the next launch.
                case R.id.checkBox:
                    SharedPreferences.Editor editor = getSharedPreferences("pref", MODE_PRIVATE).edit();
                    editor.putBoolean("checkboxstate", termsCheckBox.isChecked());
                    editor.apply();
                    break;

                // Toolbar taps only increment clickCount and print it.
                case R.id.app_bar:

                    clickCount ++;
                    System.out.println(clickCount);
                    break;
    }

    }

    /**
     * Each has*Permission helper checks one permission for this process or its caller and returns
     * true only when that permission is granted. This one checks write storage, which both
     * onCreate and onWelcomeNext require.
     */
    private boolean hasStoragePermission() {
        int hasWriteStoragePermission = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Checks coarse location only. Fine location is requested but plays no part in this check.
     */
    private boolean hasLocationPermission() {
        int locationPermission = checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (locationPermission ==
                PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private boolean hasCameraPermission() {
        int cameraPermission = checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        if (cameraPermission ==
                PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Used only by the startup check in onCreate. onWelcomeNext checks SMS instead.
     */
    private boolean hasReadStoragePermission() {
        int readStoragePermission = checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (readStoragePermission ==
                PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Used only by onWelcomeNext, so a missing SMS grant keeps the main buttons hidden after the
     * welcome page but does not open the permission overlay at startup.
     */
    private boolean hasSmsPermission() {
        int smsPermission = checkCallingOrSelfPermission(Manifest.permission.SEND_SMS);
        if (smsPermission ==
                PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * From API 16, finishAffinity closes this activity and those below it in the task that share
     * its affinity; older versions close only this one. onRequestPermissionsResult calls it when
     * the key permission is denied.
     */
    private void exitApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            finishAffinity();
        else {
            finish();
        }
    }

    /**
     * Returns false at the first permission that is not granted. It returns true below API 23,
     * where runtime grants do not apply, when context or permissions is null, and for an empty
     * array.
     */
    public Boolean checkPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onBillingError(int i, Throwable throwable) {
    }

    /**
     * Runs for any purchased product, because the id s is not checked. The flag written to "pref2"
     * under "purchasestate" is what onCreate restores into purchaseState.
     */
    @Override
    public void onProductPurchased(String s, TransactionDetails transactionDetails) {
        purchased = true;
        purchaseState = true;
        SharedPreferences.Editor editor = getSharedPreferences("pref2", MODE_PRIVATE).edit();
        editor.putBoolean("purchasestate", purchaseState);
        editor.apply();
    }

    /**
     * Only the one hard-coded question and answer pair changes the UI. Question text goes into
     * fmpText and answer text into scanText, so the scan button stops reading "SCAN" and opens its
     * other action. A null question, or a null answer after a matching question, throws
     * NullPointerException, which the caller in onCreate catches.
     */
    public void checkQuestionAnswer(String question, String answer) {
        if (question.equals("WHAT IS BEAUTIFUL?") && answer.equals("THE ANSWER")) {
            fmpText.setText(question);
            scanText.setText(answer);
        } else {
            System.out.println("");
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingInitialized() {
    }

    /**
     * INVISIBLE keeps the buttons' layout space, so the screen does not shift when they return.
     * shareButton is not part of this group.
     */
    public void hideMainButtons(){
        scanButton.setVisibility(View.INVISIBLE);
        childListButton.setVisibility(View.INVISIBLE);
        profileButton.setVisibility(View.INVISIBLE);
        regChildButton.setVisibility(View.INVISIBLE);
        braceletButton.setVisibility(View.INVISIBLE);
        toolbar.setVisibility(View.INVISIBLE);

    }

    public void showMainButtons(){
        scanButton.setVisibility(View.VISIBLE);
        childListButton.setVisibility(View.VISIBLE);
        profileButton.setVisibility(View.VISIBLE);
        regChildButton.setVisibility(View.VISIBLE);
        braceletButton.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);

    }

    /**
     * The welcome page covers the home screen, so the main buttons are hidden while it is up.
     */
    public void showWelcomeScreen(){

        welcomeBackground.setVisibility(View.VISIBLE);
        welcomeImage.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        cancelButtonAlt.setVisibility(View.VISIBLE);
        cornerImage.setVisibility(View.VISIBLE);
        termsCheckBox.setVisibility(View.VISIBLE);
        hideMainButtons();
    }

    /**
     * Hides the welcome page. The main buttons come back only when write storage, camera, coarse
     * location and SMS are all granted; if any is missing they stay hidden.
     */
    public void onWelcomeNext(){

        welcomeBackground.setVisibility(View.INVISIBLE);
        welcomeImage.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
        cancelButtonAlt.setVisibility(View.INVISIBLE);
        cornerImage.setVisibility(View.INVISIBLE);
        termsCheckBox.setVisibility(View.INVISIBLE);

        if(hasStoragePermission() && hasCameraPermission() && hasLocationPermission() && hasSmsPermission()){
            showMainButtons();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result reaches super only when billingProcessor.handleActivityResult returns false for it.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Every clickable view on this screen registers this activity as its listener, so all taps
     * arrive here.
     */
    @Override
    public void onClick(View v) {
        onButtonClicked(v);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        // Locks the screen to portrait, so the view layout is not rebuilt by rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        toolbar= findViewById(R.id.app_bar);

        setSupportActionBar(toolbar);

        // A single space is used as the title, so the action bar shows no visible title text.
        getSupportActionBar().setTitle(" ");



        // Alpha endpoints for a pulse on scanButton. It fades from 0.17 to 0.09 over 766 ms and
        // back over the same time.
        final float state0 = 0.17f;
        final float state1 = 0.09f;


        ObjectAnimator stateAnimate = ObjectAnimator
                .ofFloat(scanButton, "alpha", state0, state1);
        stateAnimate.setDuration(766);

        ObjectAnimator reverseAnimation = ObjectAnimator
                .ofFloat(scanButton, "alpha", state1, state0);
        // Shows the GPS dialog right away when no location provider is enabled.
        checkLocationEnabled();
        reverseAnimation.setDuration(766);



        String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.MEDIA_CONTENT_CONTROL,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.SEND_SMS,
                Manifest.permission.READ_SMS,
                Manifest.permission.INTERNET,
                Manifest.permission.VIBRATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        Boolean permitted = checkPermissions(this, permissions);

        final AnimatorSet animatorSet = new AnimatorSet();

        // reverseAnimation plays after stateAnimate. Because the end listener restarts the whole
        // set, once started it loops without end.
        animatorSet.play(reverseAnimation).after(stateAnimate);

        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animatorSet.start();
            }

        });

        // mkdirs also creates any missing parent directories, and it does nothing when the
        // directory already exists.
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/Android/data/com.fmc.appdata/accessories");
        file.mkdirs();

        File directory = new File(Environment.getExternalStorageDirectory().toString() + "/Android/data/com.fmc.appdata/data");
        directory.mkdirs();

        // Welcome overlay views start hidden; showWelcomeScreen reveals them later in this method
        // when the saved checkbox state is false.
        welcomeBackground = findViewById(R.id.welcomebck);
        welcomeBackground.setVisibility(View.INVISIBLE);



        welcomeImage = findViewById(R.id.welcomeImg);
        welcomeImage.setVisibility(View.INVISIBLE);


        nextButton = findViewById(R.id.nextbutton);
        nextButton.setVisibility(View.INVISIBLE);
        nextButton.setOnClickListener(this);

        cancelButtonAlt = findViewById(R.id.cancelbutton0);
        cancelButtonAlt.setOnClickListener(this);
        cancelButtonAlt.setVisibility(View.INVISIBLE);

        cornerImage = findViewById(R.id.cornerimg);
        cornerImage.setVisibility(View.INVISIBLE);

        termsCheckBox = findViewById(R.id.checkBox);
        termsCheckBox.setVisibility(View.INVISIBLE);
        // Sets the checkbox from the default preferences key "checkBox". The later read from
        // "pref" replaces this state before it is used.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
        boolean isChecked = sharedPreferences.getBoolean("checkBox", false);
        termsCheckBox.setChecked(isChecked);
        termsCheckBox.setOnClickListener(this);

        // Toolbar taps reach the app_bar case of onButtonClicked.
        toolbar.setOnClickListener(this);




        scanText = findViewById(R.id.scanTextView);
        fmpText = findViewById(R.id.fmpTxt);
        // fmpTxt has no case in onButtonClicked, so this listener has no effect.
        fmpText.setOnClickListener(this);

        // Permission overlay views start hidden; showPermissionScreen reveals them when the check
        // below finds a grant missing.
        locationPermImage = findViewById(R.id.locationperimage);
        cameraPermImage = findViewById(R.id.camerperImg);
        smsPermImage = findViewById(R.id.smsperimage);
        phonePermImage= findViewById(R.id.phoneperimage);
        permissionBackground = findViewById(R.id.permissionrtbckImg);
        permissionTitle = findViewById(R.id.permissionreqtitle);
        okayButton = findViewById(R.id.okaybutton);
        okayButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.cancelbutton);
        cancelButton.setOnClickListener(this);
        permissionBackground.setVisibility(View.INVISIBLE);
        permissionTitle.setVisibility(View.INVISIBLE);
        locationPermImage.setVisibility(View.INVISIBLE);
        smsPermImage.setVisibility(View.INVISIBLE);
        phonePermImage.setVisibility(View.INVISIBLE);
        cameraPermImage.setVisibility(View.INVISIBLE);
        okayButton.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.INVISIBLE);

        scanButton = findViewById(R.id.scanBut);
        scanButton.setOnClickListener(this);

        childListButton = findViewById(R.id.childListBut);
        childListButton.setOnClickListener(this);

        profileButton = findViewById(R.id.profileButt);
        profileButton.setOnClickListener(this);

        regChildButton = findViewById(R.id.regChildButt);
        regChildButton.setOnClickListener(this);

        braceletButton = findViewById(R.id.braceletButt);
        braceletButton.setOnClickListener(this);

        guideBackground = findViewById(R.id.guideBck);
        guideBackground.setOnClickListener(this);

        shareButton = findViewById(R.id.shareButt);
        shareButton.setOnClickListener(this);

        // Tutorial views start GONE rather than INVISIBLE, so they take no layout space until
        // shown.
        guideBackground.setVisibility(View.GONE);

        quickTutorial = findViewById(R.id.quickTut);
        quickTutorial.setVisibility(View.GONE);

        step1Image = findViewById(R.id.step1);
        step1Image.setVisibility(View.GONE);

        step2Image = findViewById(R.id.step2);
        step2Image.setVisibility(View.GONE);

        step3Image = findViewById(R.id.step3);
        step3Image.setVisibility(View.GONE);

        step4Image = findViewById(R.id.step4);
        step4Image.setVisibility(View.GONE);

        Boolean unlocked = checkPermissions(this, permissions);
        // Any missing write-storage, camera, coarse-location or read-storage grant brings up the
        // permission overlay. SMS is not checked here.
        if(!hasStoragePermission() || !hasCameraPermission() || !hasLocationPermission() || !hasReadStoragePermission()) {

            showPermissionScreen();

        }

        // "pref"/"checkboxstate" is the store that the checkbox tap handler writes, so this value
        // decides whether the welcome page appears.
        SharedPreferences preferences = getSharedPreferences("pref", MODE_PRIVATE);
        boolean checkboxstate = preferences.getBoolean("checkboxstate", false);
        termsCheckBox.setChecked(checkboxstate);

        // This runs after the permission check, so on a launch with missing grants and an
        // unchecked box both overlays are visible at once.
        if(!termsCheckBox.isChecked()){
            showWelcomeScreen();
        }

        // The key is absent on the very first launch, so the default true shows the tutorial
        // exactly once through this path.
        Boolean isFirstRun = getSharedPreferences("PREFERENCE", MODE_PRIVATE)
                .getBoolean("isFirstRun", true);

        if(isFirstRun){
           guideBackground.setVisibility(View.VISIBLE);
            quickTutorial.setVisibility(View.VISIBLE);
            step1Image.setVisibility(View.VISIBLE);
            step2Image.setVisibility(View.VISIBLE);
            step3Image.setVisibility(View.VISIBLE);
            step4Image.setVisibility(View.VISIBLE);
        }

        // commit writes synchronously, so the flag is already false on disk before onCreate
        // continues.
        getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();

        // Missing extras come back as null and make checkQuestionAnswer throw; the catch prints
        // the trace and startup continues.
        try {
            String question = getIntent().getStringExtra("Question");
            String answer = getIntent().getStringExtra("Answer");
            checkQuestionAnswer(question, answer);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This activity is passed as the billing handler, so billing callbacks such as
        // onProductPurchased run on it.
        billingProcessor = new BillingProcessor(this, null, this);
        billingProcessor.initialize();


        // Restores the flag that onProductPurchased saved.
        purchaseState = getSharedPreferences("pref2", MODE_PRIVATE).getBoolean("purchasestate", false);


        billingProcessor.loadOwnedPurchasesFromGoogle();





        }



        /**
         * The buy item is hidden when billingProcessor.isPurchased returns true for the same product id that
         * purchaseFullVersion passes.
         */
        @Override
        public boolean onCreateOptionsMenu (Menu menu){
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu, menu);
            if (billingProcessor.isPurchased("fmc_fullversion2019")) {
                menu.findItem(R.id.buy).setVisible(false);
            }


            return super.onCreateOptionsMenu(menu);
        }




        /**
         * billingProcessor is assigned near the end of onCreate, so it can still be null here if
         * onCreate stopped earlier.
         */
        @Override
        public void onDestroy () {
            if (billingProcessor != null)
                billingProcessor.release();
            super.onDestroy();
        }

        /**
         * About and help open their screens and reset tutorialStep to 0. Buy shows the unlock
         * dialog when the product is not owned. Showing the dialog does not block, and a purchase
         * starts only when BUY is tapped, so the second check is true only for a product already
         * owned. In that case the activity is recreated, and onCreateOptionsMenu hides the buy
         * item.
         */
        @Override
        public boolean onOptionsItemSelected (MenuItem item){
            Intent intent;
            switch (item.getItemId()) {
                case R.id.about:
                    intent = new Intent("com.about");
                    startActivity(intent);
                    tutorialStep = 0;
                    break;

                case R.id.help:
                    intent = new Intent("com.help");
                    startActivity(intent);
                    tutorialStep = 0;
                    break;

                case R.id.buy:
                    if (!billingProcessor.isPurchased("fmc_fullversion2019")) {
                        createBuyDialog().show();
                    }

                    if(billingProcessor.isPurchased("fmc_fullversion2019")){
                        recreateActivity();
                    }

                    break;
            }
            return super.onOptionsItemSelected(item);
        }

        /**
         * Request code 1 comes from requestPermissions. Only grantResults[0], the coarse-location
         * entry that heads that array, is checked. A denial, or an empty result when the prompt is
         * dismissed, exits through exitApp.
         */
        @Override
        public void onRequestPermissionsResult ( int requestCode,
        String[] permissions, int[] grantResults){
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            switch (requestCode) {
                case 1: {
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    } else {
                        exitApp();
                    }
                }
            }
        }


    /**
     * Hides the main buttons first so the overlay is the only control set on screen.
     */
    public void showPermissionScreen(){

        hideMainButtons();
        locationPermImage.setVisibility(View.VISIBLE);
        smsPermImage.setVisibility(View.VISIBLE);
        phonePermImage.setVisibility(View.VISIBLE);
        cameraPermImage.setVisibility(View.VISIBLE);
        okayButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        permissionBackground.setVisibility(View.VISIBLE);
        permissionTitle.setVisibility(View.VISIBLE);
    }


    /**
     * Gives back the main buttons and shows the tutorial as the next step after the permission
     * overlay.
     */
    public void hidePermissionScreen(){

        showMainButtons();
        locationPermImage.setVisibility(View.INVISIBLE);
        smsPermImage.setVisibility(View.INVISIBLE);
        phonePermImage.setVisibility(View.INVISIBLE);
        cameraPermImage.setVisibility(View.INVISIBLE);
        okayButton.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.INVISIBLE);
        permissionBackground.setVisibility(View.INVISIBLE);
        permissionTitle.setVisibility(View.INVISIBLE);
        guideBackground.setVisibility(View.VISIBLE);
        quickTutorial.setVisibility(View.VISIBLE);
        step1Image.setVisibility(View.VISIBLE);
        step2Image.setVisibility(View.VISIBLE);
        step3Image.setVisibility(View.VISIBLE);
        step4Image.setVisibility(View.VISIBLE);


    }


     /**
      * Uses request code 1, which onRequestPermissionsResult matches. Its list differs from the
      * one in onCreate. When every listed permission is already granted, nothing happens.
      */
     public void requestPermissions(){


         String[] permissions = {
                 Manifest.permission.ACCESS_COARSE_LOCATION,
                 Manifest.permission.ACCESS_FINE_LOCATION,
                 Manifest.permission.MEDIA_CONTENT_CONTROL,
                 Manifest.permission.CAMERA,
                 Manifest.permission.WRITE_EXTERNAL_STORAGE,
                 Manifest.permission.SEND_SMS,
                 Manifest.permission.READ_SMS,
                 Manifest.permission.INTERNET,
                 Manifest.permission.VIBRATE,
                 Manifest.permission.READ_PHONE_STATE,
                 Manifest.permission.READ_PHONE_STATE};


             if(!checkPermissions(this, permissions)) {

                 showPermissionScreen();
                 ActivityCompat.requestPermissions(this,
                         permissions,1);
             }
         }


    /**
     * LOCATION_PROVIDERS_ALLOWED holds a comma-separated list of enabled providers. A null or
     * empty value means none are on, which triggers the GPS dialog.
     */
    public void checkLocationEnabled(){
        String gpsEnabler = Settings.Secure.getString(
                getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        if (gpsEnabler == null || gpsEnabler.equals(""))
        {
            showGpsDialog();
        }
    }

    /**
     * The purchase result comes back through onActivityResult, which hands it to billingProcessor
     * before the superclass.
     */
    public void purchaseFullVersion(){
        billingProcessor.purchase(this, "fmc_fullversion2019");
    }





}
