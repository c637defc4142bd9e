/*
 * Shows a splash screen with an indeterminate progress bar tinted in the app's blue and locks it
 * to portrait. It installs a StrictMode VM policy and creates helper objects. After
 * SPLASH_DELAY_MS it opens the home screen by intent action and finishes itself.
 */
package com.app.foundmychild.fmc;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

public class MainActivity extends AppCompatActivity {

    ProgressBar splashProgress;
    private static int SPLASH_DELAY_MS = 1500;
    public final int requestCodeA = 2;
    private final int requestCodeB = 3;
    private final int requestCodeC = 4;
    private final int requestCodeD = 5;
    private final int requestCodeE = 6;
    private final int requestCodeF = 7;
    QRScanner qrScanner;
    Handler handler;
    Helper helper = new Helper();
    QRCreatorBrace qrCreatorBrace;
    String message = "Bitch is on the way";
    int counter = 0;
    DataHolder dataHolder;
    String pendingValue;

    /**
     * The Runnable runs on the main thread after the delay. finish removes the splash from the
     * back stack, so Back from the home screen does not return to it.
     */
    public void openHomeAfterDelay() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                Intent home = new Intent("com.home");
                startActivity(home);
                finish();
            }
        }, SPLASH_DELAY_MS);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        splashProgress = findViewById(R.id.splashLoad);

        // SRC_IN recolours the spinner drawable with the given colour and keeps the drawable's own
        // transparency.
        splashProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this,R.color.Option1Blue),
                PorterDuff.Mode.SRC_IN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // A builder with no detect calls set produces a policy that checks nothing, and it
        // replaces any VM policy set earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        qrScanner = new QRScanner();
        handler = new Handler();
        qrCreatorBrace = new QRCreatorBrace();
        dataHolder = new DataHolder();

        dataHolder.value = pendingValue;


        openHomeAfterDelay();

        }


}
