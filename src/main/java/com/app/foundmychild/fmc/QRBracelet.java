/*
 * Lists the saved children, opens each child's accessory PDF on tap, and offers a renewal on long
 * press. Renewal only goes ahead once BillingProcessor reports the full-version product as
 * purchased; otherwise the unlock dialog offers the purchase. renewChildRecords finds the child's
 * row in child.csv, hands it to QRCreatorBrace.saveChildQrData and starts MyService. It then
 * starts four 13-second timers that hide the progress overlay, reopen the PDF named in nameText
 * and restart the activity. nameText carries the child's name from the dialog to that delayed
 * reopen, and billing must be created in onCreate before any dialog uses it.
 */
package com.app.foundmychild.fmc;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Scanner;

/*The purpose of this class is to display accessories*/
public class QRBracelet extends AppCompatActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {

    /*Buttons and Text Views*/
    ImageButton helpButton;
    ImageView tipImage;
    QRCreatorBrace qrCreator;
    Scanner scanner;
    BillingProcessor billing;
    TextView renewText,nameText;
    ProgressBar renewProgress;
    ImageView renewBackImage;

    /*Other*/
    TextFileUtils fileHelper;
    /**
     * Set only through setRetryCount, which QRCreatorBrace calls with 10 after saving a PDF.
     */
    int retryCount;
    /**
     * Pattern is wait 0 ms, vibrate 10 ms, pause 100 ms; with repeat index -1 it plays once as a
     * short tick.
     */
    long[] vibratePattern = new long[] { 0, 10, 100 };
    /**
     * Set by onProductPurchased; the renewal path asks billing.isPurchased directly instead of
     * reading this flag.
     */
    Boolean purchased = false;
    MainActivity mainActivity;

    /*Listview(list)*/
    ListView braceList;
    ChildListAdapter accessoryAdapter;

    /*Function for building alert dialog to renew a pdf*/
    private AlertDialog buildRenewDialog(final String name, int pos){
        // Same folder and name-based file naming as openPdf and createAccessoryPdf, so this is the
        // file the tap handler opens.
        final String pdfPath = (Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.fmc.appdata/accessories/"+ name +".pdf");
        // Final so the anonymous Renew listener can delete it later.
        final File file = new File(pdfPath);

        AlertDialog.Builder renewAlertBuilder = new AlertDialog.Builder(this);
        renewAlertBuilder.setTitle("Renew")
                .setMessage("Would you like to renew " + name + " QR Accessories?")
                .setIcon(R.drawable.renew)
                .setPositiveButton("Renew", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        /*-----------Codes for activating dialog box and changing child info---------------*/
                        try{
                            // Without the full-version purchase, the unlock dialog is shown and
                            // nothing is renewed.
                            if(!billing.isPurchased("fmc_fullversion2019")){
                                if(!billing.isPurchased("fmc_fullversion2019")){
                                    buildUnlockDialog().show();
                                }
                            }
                            else if(billing.isPurchased("fmc_fullversion2019")){
                                // True only when a CSV row matched the name. The overlay is then
                                // shown, and nameText keeps the name that the delayed openPdf
                                // reads about 13 seconds later. The old PDF is removed before that
                                // reopen.
                                if(renewChildRecords(name,QRBracelet.this)){
                                    nameText.setText(name);
                                    nameText.setVisibility(View.VISIBLE);
                                    file.delete();
                                    renewText.setVisibility(View.VISIBLE);
                                    renewProgress.setVisibility(View.VISIBLE);
                                    renewBackImage.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                        catch (Exception ex){
                            // Billing or file errors are only printed; the dialog is still
                            // dismissed below.
                            ex.printStackTrace();
                        }
                        /*---------------------------------------------------------------*/
                        dialog.dismiss();
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return renewAlertBuilder.create();
    }

    /*Function for building the full version unlock dialog*/
    private AlertDialog buildUnlockDialog(){
        AlertDialog.Builder unlockAlertBuilder = new AlertDialog.Builder(this);
        // The positive button is labelled CANCEL and the negative one BUY, so the purchase is
        // wired to the negative slot.
        unlockAlertBuilder.setTitle("FMC-Found My Child FULL VERSION UNLOCK")
                .setMessage("-Add up to 12 children at once\n\n-Unlimited Accessory renewals\n\n"+
                        "-Unlimited Child Registrations\n\n-Access to future exclusive premium features")
                .setPositiveButton("CANCEL", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton("BUY", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        /*-----------Codes for activating in app purchase---------------*/
                        try {
                            // The purchase result comes back through onActivityResult, where
                            // billing.handleActivityResult dispatches to onProductPurchased.
                            purchaseFullVersion();
                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                        }
                        /*---------------------------------------------------------------*/
                        dialog.dismiss();
                    }
                });
        return unlockAlertBuilder.create();
    }

    /*Function to restart the activity*/
    private void restartActivity(){
        // recreate() exists from Honeycomb on; older devices finish and relaunch the same intent.
        // overridePendingTransition(0, 0) around both steps suppresses the transition animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            recreate();
        }
        else{
            Intent intent = getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    /*-----------------In app purchases codes-----------------*/
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        purchased = true;
    }

    /**
     * Billing errors, restored history and initialization are all ignored; renewal simply
     * re-checks isPurchased each time.
     */
    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingInitialized() {

    }
    /*------------------------------------------------------------*/

    public void openPdf(String Name){
        try {
            String pdfPath = (Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.fmc.appdata/accessories/"+ Name +".pdf");
            File file = new File(pdfPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Points the viewer at the raw file path, tagged as a PDF, on external storage.
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            // NO_HISTORY keeps the viewer out of the back stack, so leaving it returns here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // The chooser lets the user pick a PDF app; with none installed, startActivity throws
            // ActivityNotFoundException and a toast is shown instead.
            Intent intentOpen = Intent.createChooser(intent, "Open File");
            try {
                startActivity(intentOpen);
            }
            catch (ActivityNotFoundException ex) {
                // No Application Available to View PDF
                Toast.makeText(this, "Download PDF Reader", Toast.LENGTH_LONG).show();
            }
            System.out.println(pdfPath);
            // Hides the name overlay that renewal left visible; its text is kept.
            nameText.setVisibility(View.GONE);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /*Returns true once the child's record was found and its renewal started*/
    public boolean renewChildRecords(String name, Context context){
        /*--------------------Initialize Variables--------------------*/
        final String dataPath = (Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.fmc.appdata/data/child.csv");
        // Opened in append mode by the try-with-resources below, which creates the file if absent
        // and closes it on every exit.
        final String newDataPath = (Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.fmc.appdata/data/temp.csv");
        /*Getting date*/
        DateFormat dateFormat = new SimpleDateFormat( "dd MM yyyy");
        Calendar cal = Calendar.getInstance();
        String date = dateFormat.format(cal.getTime());
        boolean renewed = false;
        /*------------------------------------------------------------*/

        try(FileWriter fw = new FileWriter(newDataPath,true);
            BufferedWriter bw = new BufferedWriter(fw);
            PrintWriter writer = new PrintWriter(bw)){
            // Kept in a field so the catch block can close it as well.
            scanner = new Scanner(new File(dataPath));
            // Splitting on commas and newlines turns the file into one flat token stream. Every
            // row must therefore hold exactly 12 fields, or fields drift into the next record. A
            // short final row makes next() throw NoSuchElementException, which the catch swallows
            // before returning the current flag.
            scanner.useDelimiter("[,\n]");

            /*-----------------iterating csv records---------------------*/
            while(scanner.hasNext()) {
                String childNameElement = scanner.next();
                String childBirthDateElement = scanner.next();
                String childStreetElement = scanner.next();
                String childSuburbElement = scanner.next();
                String childStateElement = scanner.next();
                String childMotherElement = scanner.next();
                String childFatherElement = scanner.next();
                String childAllergiesElement = scanner.next();
                String childBloodTypeElement = scanner.next();
                String childPhone1Element = scanner.next();
                String childPhone2Element = scanner.next();
                // The stored date field is read only to advance past it; the fresh date is passed
                // on instead.
                String childDateElement = scanner.next();

            /*--------Check if child name is found in the table---------*/
                if (childNameElement.equals(name)){
                    renewed = true;
                    qrCreator.saveChildQrData(childNameElement,childBirthDateElement,childStreetElement,childSuburbElement,childStateElement,childMotherElement,
                            childFatherElement,childAllergiesElement,childBloodTypeElement,childPhone1Element,childPhone2Element,date,QRBracelet.this);
                    System.out.println("Helooooooooooo");
                    // MyService keeps running until createAccessoryPdf stops it after saving the
                    // PDF.
                    startService(new Intent(context, MyService.class));
                    // All four threads sleep the same 13000 ms, so their order of finishing is not
                    // fixed. The UI changes are posted with runOnUiThread because views may only
                    // be touched on the main thread.
                    new Thread(){
                        public void run(){
                            try
                            {
                                sleep(13000);
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Only visibility changes here; nameText keeps its text
                                        // for the reopen thread.
                                        renewText.setVisibility(View.GONE);
                                        nameText.setVisibility(View.GONE);
                                    }
                                });
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    new Thread(){
                        public void run(){
                            try
                            {
                                sleep(13000);
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        renewProgress.setVisibility(View.GONE);
                                    }
                                });
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }

                    }.start();
                    new Thread(){
                        public void run(){
                            try
                            {
                                sleep(13000);
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        renewBackImage.setVisibility(View.GONE);
                                    }
                                });
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }

                    }.start();

                    new Thread(){
                        public void run(){
                            try
                            {
                                sleep(13000);
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Reads the name that the Renew click set after this
                                        // method returned, so by now nameText holds the renewed
                                        // child's name.
                                        openPdf(nameText.getText().toString());
                                        // The restart follows the chooser launch straight away, so
                                        // the list is rebuilt when the user returns.
                                        restartActivity();
                                    }
                                });
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
            // Closing the scanner releases child.csv; the writer is closed by try-with-resources.
            scanner.close();
        }
        catch (Exception ex){
            ex.printStackTrace();
            if (scanner != null) scanner.close();
        }
        // False when child.csv is missing, no name matched, or reading failed before a match.
        return renewed;
    }

    public void setRetryCount(int count){
        this.retryCount = count;
    }

    public void purchaseFullVersion(){
        // Starts the Play purchase flow for the full-version product; the result arrives in
        // onActivityResult.
        billing.purchase(this,"fmc_fullversion2019");
    }

    /*----------------In app purchase------------------*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the first chance at the result, and only results it does not handle reach
        // the superclass.
        if (!billing.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.helpbutt:
                // Toggles the tip image between visible and invisible; only the help button is
                // registered with this listener.
                tipImage.setVisibility(tipImage.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bracelet_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //Disable landscape mode

        renewBackImage = findViewById(R.id.renewBackImg);
        renewText = findViewById(R.id.renewText);
        renewProgress = findViewById(R.id.renewBar);
        nameText = findViewById(R.id.nameTxt);
        helpButton = findViewById(R.id.helpbutt);
        tipImage = findViewById(R.id.tipImg);

        helpButton.setOnClickListener(this);

        // The renewal overlay starts hidden and is only shown by a successful Renew.
        renewBackImage.setVisibility(View.GONE);
        renewText.setVisibility(View.GONE);
        renewProgress.setVisibility(View.GONE);
        nameText.setVisibility(View.GONE);

        /*------------In app purchase region codes------------------*/
        billing = new BillingProcessor(this,null,this);
        billing.initialize();
        /*----------------------------------------------------------*/

        fileHelper = new TextFileUtils();
        qrCreator = new QRCreatorBrace();
        braceList = findViewById(R.id.braceList);
        accessoryAdapter = new ChildListAdapter(this,-1);
        braceList.setAdapter(accessoryAdapter);

        /*------Advertisment codes--------------*/
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        AdView adView = this.findViewById(R.id.adView4);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Builds a default ad request and loads it into the banner view.
        adView.loadAd(adRequest);
        /*----------------------------------------*/

        braceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {

                // Each row view is a TextView whose text is the child's name, which also serves as
                // the PDF file name.
                String Name = ((TextView) v).getText().toString();

                mainActivity = new MainActivity();
                Toast.makeText(v.getContext(), Name, Toast.LENGTH_LONG).show();
                openPdf(Name);
            }
        });

        braceList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView parent, View v, final int position, long id) {
                String Name = ((TextView) v).getText().toString();

                /*--------Vibrate-----------*/
                Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Repeat index -1 plays the pattern once instead of looping.
                v1.vibrate(vibratePattern,-1);
                /*---------------------------*/
                buildRenewDialog(Name,position).show();
                // Returning true consumes the long press, so the tap listener does not also open
                // the PDF.
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Null-checked so a teardown before billing was created does not throw.
        if (billing != null) {
            billing.release();
        }
        super.onDestroy();
    }
}
