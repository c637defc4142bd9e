/*
 * Registration screen that collects a child's details, checks the in-app purchase state against
 * the number of lines in child.csv, and stores the child as one comma-separated record on external
 * storage. A tap on the register button opens a confirmation dialog whose YES branch either offers
 * the upgrade purchase or calls startRegistration, which validates the fields and then calls
 * registerChild. registerChild first removes any record with the same name through removeChild,
 * then appends the new record, saves QR data, starts MyService and launches timed threads that
 * update the screen and close the activity. The billing processor is created in onCreate, queried
 * at each limit decision, passed activity results and released in onDestroy.
 */
package com.app.foundmychild.fmc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Scanner;

public class ChildRegister extends AppCompatActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {

    MainActivity mainActivity;
    Button registerButton;
    EditText nameField, dobField, addressField,
            stateField, cityField,phone1Field, phone2Field,
            parent1Field, parent2Field, allergyField, bloodTypeField;
    TextView sampleLink, loadStatusView;
    ProgressBar progressBar;
    ImageView completeImage;
    /**
     * Held as a field so the catch block in removeChild can close it after a failed read; each
     * removal replaces it.
     */
    Scanner scanner;
    /**
     * Set to 1 once startRegistration has passed validation and called registerChild.
     */
    int serviceStarted = 0;
    TextFileUtils childStore;
    BillingProcessor billingProcessor;
    /**
     * Set by onProductPurchased; the limit checks in the dialogs query
     * billingProcessor.isPurchased instead of this flag.
     */
    Boolean purchased = false;

    QRCreatorBrace qrCreator;
    /**
     * Same child.csv path that removeChild and countChildren build for themselves; registerChild
     * passes this copy to the store when appending.
     */
    String  csvPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.fmc.appdata/data/child.csv";



    /**
     * Lets the billing processor handle purchase results before the default handling.
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the result belonged to a purchase flow it
        // started, so only other results reach the default handling.
        if(!billingProcessor.handleActivityResult(requestCode, resultCode,data))
            super.onActivityResult( requestCode,  resultCode,  data);

    }

    @Override
    public void onClick(View view) {
        // Only the register button and the sample-data link are routed on; clicks from any other
        // view are ignored.
        switch (view.getId()){
            case R.id.regChildButt:
            case R.id.regChildTxtView:
                handleClick(view);
                break;
            default:
                break;
        }
    }

    private void handleClick(View view){
        switch(view.getId()){
            case R.id.regChildButt:
                try {
                    // The call logs the current line count of child.csv; the dialog counts again
                    // when YES is pressed.
                    countChildren();
                    buildVerifyDialog().show();
                    System.out.println("Start");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.regChildTxtView:
                fillSampleData();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_child);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        qrCreator = new QRCreatorBrace();
        childStore = new TextFileUtils();
        mainActivity = new MainActivity();
        // Runs before anything reads or writes child.csv or temp.csv, since those files live in
        // the data directory it creates.
        createDirectories();
        bindButton();
        bindViews();
        // Must follow bindViews, which assigns completeImage; the image stays hidden until the
        // registration timer shows it.
        completeImage.setVisibility(View.GONE);
        // This activity is passed as the IBillingHandler, so purchase and billing callbacks arrive
        // in its onProductPurchased, onBillingError and related methods.
        billingProcessor = new BillingProcessor(this, null, this);
        billingProcessor.initialize();
        System.out.println("This product is: " + billingProcessor.isPurchased("fmc_fullversion2019"));
    }

    private void createDirectories(){
        File accessoriesDir = new File(Environment.getExternalStorageDirectory().toString()+"/Android/data/com.fmc.appdata/accessories");
        // mkdirs creates every missing parent; when the directory already exists it does nothing.
        accessoriesDir.mkdirs();

        File dataDir = new File(Environment.getExternalStorageDirectory().toString() +"/Android/data/com.fmc.appdata/data");
        dataDir.mkdirs();
    }

    private AlertDialog buildVerifyDialog(){
        // The positive button is labelled NO and only dismisses; the negative button is labelled
        // YES and runs the registration checks.
        return  new AlertDialog.Builder(ChildRegister.this).setTitle("Verify")
                .setMessage("Have you verified the information you have entered?")
                .setPositiveButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        try {
                            /** Sort if user is premium and if their child count is maxed */
                            if(billingProcessor.isPurchased("fmc_fullversion2019") == false && countChildren() >= 4){
                                if(billingProcessor.isPurchased("fmc_fullversion2019") == false){
                                    buildUpgradeDialog().show();
                                }
                            } else {
                                // With the full version, registration is refused once the count
                                // exceeds 11: at 11 lines the child is added, making 12; at 12 the
                                // toast is shown.
                                if(billingProcessor.isPurchased("fmc_fullversion2019") == true){
                                    if(countChildren() > 11){
                                        Toast childWarning = Toast.makeText(ChildRegister.this, "You've exceed that max kid count", Toast.LENGTH_LONG);
                                        childWarning.show();
                                    } else {
                                        startRegistration();
                                    }
                                } else if(billingProcessor.isPurchased("fmc_fullversion2019") == false && countChildren() < 4){
                                    if(countChildren() > 11){
                                        Toast childWarning = Toast.makeText(ChildRegister.this, "You've exceed that max kid count", Toast.LENGTH_LONG);
                                        childWarning.show();
                                    } else {
                                        startRegistration();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs whichever branch was taken, including after an exception was
                        // caught.
                        dialogInterface.dismiss();
                    }
                }).create();
    }

    private AlertDialog buildUpgradeDialog(){
        // As in the verify dialog, the labels are swapped: CANCEL is the positive button and BUY
        // the negative one.
        return new AlertDialog.Builder(ChildRegister.this).setTitle("FMC-Found My Child FULL VERSION UNLOCK").setMessage(
                "-Add up to 12 children at once\n" +
                        "\n-Unlimited Accessory renewals\n" +
                        "\n-Unlimited Child Registrations\n" +
                        "\n-Access to future exclusive premium features"
        ).setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton("BUY", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Starts the purchase flow; its result comes back through onActivityResult
                    // and, on success, onProductPurchased.
                    purchaseUnlock();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        }).create();
    }

    @Override
    public void onBillingError(int i, Throwable throwable) {

    }
    /**
     * Adds the entered child to the CSV data store, creates its QR data,
     * starts the service and closes the screen after a delay.
     */

    public void registerChild(Context hostContext){

        //Get current date
        String currentTime = new SimpleDateFormat("dd MM yyyy").format(Calendar.getInstance().getTime());

        /**
         * Any existing record with the same name is removed first,
         * so registering a child again replaces its old entry.
         */
            String doB = dobField.getText().toString();
            String name = nameField.getText().toString();
            // Names are compared with an exact, case-sensitive equals in removeChild, so a name
            // typed with different case or spacing is kept as a separate record.
            removeChild(name);
            String address = addressField.getText().toString();
            String city = cityField.getText().toString();
            String state = stateField.getText().toString();
            String parent1 = parent1Field.getText().toString();
            String parent2 = parent2Field.getText().toString();
            String phone1 = phone1Field.getText().toString();
            String phone2 = phone2Field.getText().toString();
            String bloodType = bloodTypeField.getText().toString();
            String allergy = allergyField.getText().toString();

        //Add the child's data to the CSV store files
            childStore.appendRecord(name, doB, address, city, state, parent1,parent2 ,allergy, bloodType, phone1, phone2,currentTime, csvPath );

        //Create the QR data for this child
            qrCreator.saveChildQrData(name, doB, address, city, state, parent1,parent2,allergy, bloodType, phone1, phone2,currentTime, this);

            // hostContext is the activity itself, as startRegistration passes ChildRegister.this.
            startService(new Intent(hostContext, MyService.class));

        // Logs the new line count after the append.
        countChildren();

        /**Show the registered status and the completion image, then close */
        Thread showRegistered = new Thread(){
            public void run(){
                try{
                    // The wait runs on a background thread so the UI thread stays free to animate
                    // the progress bar during the 13 seconds.
                    sleep(13000);
                    // Views may only be changed on the main thread, so the status text, image and
                    // finish are posted with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            loadStatusView.setText("Registered");
                            completeImage.setVisibility(View.VISIBLE);
                            finish();
                        }
                    });

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        };showRegistered.start();

        /**Close the activity after the loading delay */
        Thread finishLoadActivity = new Thread(){
            public void run(){
                try{
                    // Fires one second after the other two timers, at 14 seconds.
                    sleep(14000);
                    // finishActivity(1) closes any activity this one started with request code 1,
                    // and finish then closes this screen.
                    finishActivity(1);
                    finish();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        };finishLoadActivity.start();

        /**Switch the visibility of the load bar to gone */
        Thread hideProgressBar = new Thread(){
            public void run(){
                try{
                    // Same 13 second delay as showRegistered, so the bar disappears as the status
                    // changes.
                    sleep(13000);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            finish();
                        }
                    });
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        };hideProgressBar.start();

    }

    //Removes every record whose first field equals toRemove from the child CSV,
    //by copying the other records to a temp file that then replaces the CSV
    public void removeChild(String toRemove){

        String csvIn = Environment.getExternalStorageDirectory().getPath()+ "/Android/data/com.fmc.appdata/data/child.csv";
        // temp.csv sits in the same directory as child.csv, so the final rename only moves the
        // file within that directory.
        String csvOut = Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.fmc.appdata/data/temp.csv";
        File csvIFile = new File(csvIn);
        File csvOFile = new File(csvOut);
        String id = "";
        // The try-with-resources closes the writer chain whether or not the copy succeeds.
        try(FileWriter fw=new FileWriter(csvOut,true);
            BufferedWriter bw=new BufferedWriter(fw);
            PrintWriter out=new PrintWriter(bw)){
            // When child.csv does not exist yet, as on the first registration, the Scanner
            // constructor throws and the catch leaves the store unchanged.
            scanner = new Scanner(new File(csvIn));
            // Commas and newlines both end a token, so each record must hold exactly twelve
            // comma-free fields; a shorter final record makes next throw, which goes to the catch
            // before child.csv is touched.
            scanner.useDelimiter("[,\n]");

            while(scanner.hasNext()) {
                // The first field is the child's name, as written first by registerChild.
                id = scanner.next();
                String cUDOB = scanner.next();
                String cUAddress = scanner.next();
                String cUCity = scanner.next();
                String cUState = scanner.next();
                String cUParent1 = scanner.next();
                String cUParent2 = scanner.next();
                String cUAllergy = scanner.next();
                String cUBloodType = scanner.next();
                String cUPhone1 = scanner.next();
                String cUPhone2 = scanner.next();
                String cURegistrationDate = scanner.next();

                if (!id.equals(toRemove)){
                    // Kept records are rewritten in the same twelve-field order, one per line,
                    // which is also what countChildren counts.
                    out.println(id + "," + cUDOB + "," + cUAddress + "," + cUCity + "," + cUState + "," + cUParent1 + "," + cUParent2 + "," + cUAllergy + "," + cUBloodType + "," + cUPhone1 + "," + cUPhone2 + "," + cURegistrationDate);
                }
            }
            if(id.equals(toRemove)){ }

            scanner.close();

            // All lines are flushed and the file closed before child.csv is deleted and temp.csv
            // renamed into its place.
            out.flush();
            out.close();
            csvIFile.delete();
            csvOFile.renameTo(new File(csvIn));
            csvOFile.delete();
        } catch(Exception e){
            e.printStackTrace();
            if (scanner != null) scanner.close();
            csvOFile.delete(); // drop the partial copy, so the next removal doesn't append to it
        }
    }

    @Override
    public void onProductPurchased(String s, TransactionDetails transactionDetails) {
        // Called by the billing library after a successful purchase of the product.
        purchased = true;
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingInitialized() {

    }

    public void startRegistration(){
        System.out.println("started Service!!!");
        /**
         *Make sure all data is filled in correctly
         */
        if(nameField.getText().length() == 0) nameField.setError("Please enter childs name");
        if(dobField.getText().length() == 0) dobField.setError("Please enter date of birth");
        if(cityField.getText().length() == 0) cityField.setError("Please enter city");
        if(stateField.getText().length() == 0) stateField.setError("Please enter state");
        if(parent1Field.getText().length() ==0 ) parent1Field.setError("Please enter name of parent 1");
        if(parent2Field.getText().length() == 0) parent2Field.setError("Please enter name of parent 2");
        // Phone numbers shorter than 10 characters are flagged, so a 9-digit entry fails and a
        // 10-digit one passes.
        if(phone1Field.getText().length() < 10) phone1Field.setError("Please make sure number has been entered correctly");
        if(phone2Field.getText().length() < 10) {
            phone2Field.setError("Please make sure number has been entered correctly");
            // Returns right after marking phone2, since every earlier field has already been
            // checked and marked.
            return;
        }
        // Repeats the earlier checks to decide whether to stop; phone2 is left out because a short
        // phone2 has already returned. For example, with only city empty, city is marked and the
        // method returns before registerChild.
        if(nameField.getText().length() == 0 || dobField.getText().length() == 0 ||
                cityField.getText().length() == 0 || stateField.getText().length() == 0 ||
                parent1Field.getText().length() == 0 || parent2Field.getText().length() == 0 ||
                phone1Field.getText().length() < 10) {
            return;
        }

        //If all those criteria have been met add the child
        registerChild(ChildRegister.this);

        System.out.println("start service");
        // Hides the form so it cannot be submitted again while the timers run.
        showLoading();
        try {
            serviceStarted = 1;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error!!!!!");
        }
    }

    public void loadAds(){
        AdView advertViewTop = findViewById(R.id.adView);
        AdView advertViewBottom = findViewById(R.id.adView2);
        // One request is built and used for both banners.
        AdRequest request = new AdRequest.Builder().build();
        advertViewTop.loadAd(request);
        advertViewBottom.loadAd(request);
    }

    public void bindViews(){
        loadStatusView = findViewById(R.id.loadStatTxtView);
        // The status text and progress bar stay hidden until showLoading reveals them.
        loadStatusView.setVisibility(View.GONE);
        progressBar = findViewById(R.id.loadRegBar);
        // Tints the spinning drawable with the app colour; SRC_IN keeps the drawable's shape and
        // replaces its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.Option1Blue), PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.GONE);
        nameField = findViewById(R.id.childsNameEtxt);
        completeImage = findViewById(R.id.loadCom);
        dobField = findViewById(R.id.childDOBEtxt);
        addressField = findViewById(R.id.childAddEtxt);
        stateField = findViewById(R.id.stateEtxt);
        cityField = findViewById(R.id.cityEtxt);
        phone1Field = findViewById(R.id.phone1Etxt);
        phone2Field = findViewById(R.id.phone2Etxt);
        parent1Field = findViewById(R.id.pName1Etxt);
        parent2Field = findViewById(R.id.pName2Etxt);
        sampleLink = findViewById(R.id.regChildTxtView);
        // Clicks on the sample link reach onClick and then fillSampleData.
        sampleLink.setOnClickListener(this);
        allergyField = findViewById(R.id.foodAllergyEtxt);
        bloodTypeField = findViewById(R.id.bloodTypeEtxt);
    }

    public void bindButton(){
        registerButton  = findViewById(R.id.regChildButt);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that happens before onCreate assigned the processor;
        // release ends its connection to the billing service.
        if (billingProcessor != null)
            billingProcessor.release();
        super.onDestroy();
    }

    public void showLoading(){
        // Ads are requested only when the loading view appears.
        loadAds();
        loadStatusView.setVisibility(View.VISIBLE);
        sampleLink.setVisibility(View.GONE);
        nameField.setVisibility(View.GONE);
        nameField.setVisibility(View.GONE);
        dobField.setVisibility(View.GONE);
        addressField.setVisibility(View.GONE);
        stateField.setVisibility(View.GONE);
        cityField.setVisibility(View.GONE);
        phone1Field.setVisibility(View.GONE);
        phone2Field.setVisibility(View.GONE);
        bloodTypeField.setVisibility(View.GONE);
        allergyField.setVisibility(View.GONE);
        parent1Field.setVisibility(View.GONE);
        parent2Field.setVisibility(View.GONE);
        registerButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Fills every field with values that pass startRegistration's checks, including 10-digit phone
     * numbers.
     */
    public void fillSampleData(){
        dobField.setText("01/01/2000");
        nameField.setText("Alex Sample");
        addressField.setText("12 Example Lane");
        cityField.setText("Sampletown");
        stateField.setText("CT");
        parent1Field.setText("Jordan Sample");
        parent2Field.setText("Casey Sample");
        phone1Field.setText("5555550123");
        phone2Field.setText("5555550123");
        bloodTypeField.setText("B Positive");
        allergyField.setText("Peanuts/Seafood/Apple/Pork");
    }

    /**
     * Counts lines, not parsed records, of child.csv: a file of three lines gives 3.
     */
    public int countChildren(){
        String countCsv  = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.fmc.appdata/data/child.csv";
        int kidscount = 0;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(countCsv));
            while( reader.readLine() != null){
                kidscount ++;
            }
            reader.close();
            System.out.println("Number of kids: " + kidscount);
            return kidscount;
        } catch (Exception e) {
            // A missing or unreadable file is reported as zero children, so a first registration
            // is never blocked.
            System.out.println();
        }
        return 0;
    }

    public void purchaseUnlock(){
        // The result is delivered through onActivityResult, where handleActivityResult passes it
        // to the billing library, which calls onProductPurchased on success.
        billingProcessor.purchase(this, "fmc_fullversion2019");
    }
}
