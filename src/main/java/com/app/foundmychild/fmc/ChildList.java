/*
 * Lists registered children, opens a child's record on tap, and deletes it on long press. Records
 * live in child.csv on external storage, one child per line with twelve comma-separated fields.
 * openChildRecord scans that file to build a summary for ChildInfo, and removeChildRecord copies
 * every other line into temp.csv, then renames temp.csv over child.csv. Deletion depends on the
 * in-app purchase: the delete dialog checks the full-version product, and removeChildRecord writes
 * only when the purchased flag set by onProductPurchased is true. The billing processor created in
 * onCreate is shared by these paths and released in onDestroy.
 */
package com.app.foundmychild.fmc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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
import java.util.ArrayList;
import java.util.Scanner;

public class ChildList extends AppCompatActivity implements View.OnClickListener,
    BillingProcessor.IBillingHandler {

  ListView childListView;
  ChildListAdapter childAdapter;
  /**
   * Shared by removeChildRecord and openChildRecord; each assigns a new scanner and closes it both
   * on success and in its catch block.
   */
  Scanner csvScanner;
  BillingProcessor billingProcessor;
  /**
   * Short buzz for a long press: no delay, 10 ms of vibration, a 100 ms pause, played once.
   */
  long vibratePattern[] = {0, 10, 100};
  ImageView infoButton;
  ImageView tipImage;
  TextView childInfoText;
  TextView emptyText;
  ArrayList<String> childNames = new ArrayList<String>();
  /**
   * Only onProductPurchased sets this, and nothing here resets it, so once it is true
   * removeChildRecord writes for the rest of the activity's life.
   */
  Boolean purchased = false;

  // delete alert
  private AlertDialog buildDeleteDialog(final String name, final int pos) {
    // A child may have an accessories PDF named after them, and it is removed together with the
    // CSV record.
    String pdfPath = Environment.getExternalStorageDirectory()
        .getPath()
        + "/Android/data/com.fmc.appdata/accessories/"
        + name
        + ".pdf";

    final File deleteAccessories = new File(pdfPath);

    return new AlertDialog.Builder(this).setTitle("Delete")
        .setMessage("Do you want to delete " + name + " from list")
        .setIcon(R.drawable.trashcan)
        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {

          public void onClick(DialogInterface dialog, int whichButton) {

            // Without the full-version product, the unlock dialog is shown instead of deleting.
            if (!(billingProcessor.isPurchased("fmc_fullversion2019"))
                && !(billingProcessor.isPurchased("fmc_fullversion2019"))) {
              AlertDialog unlockDialog = buildUnlockDialog();
              unlockDialog.show();
            }

            if (billingProcessor.isPurchased("fmc_fullversion2019")) {// verify purchase

              // copy every other record to temp.csv, then let temp.csv replace child.csv

              if (removeChildRecord(name)) {
                // The PDF is removed only after the CSV rewrite reports success.
                deleteAccessories.delete();
                Toast.makeText(ChildList.this, "Deleted " + name, Toast.LENGTH_SHORT).show();
              }

              // Replaces the list's adapter after every delete attempt, whether or not removal
              // succeeded, passing -1 where onCreate passes the row layout id.
              childAdapter = new ChildListAdapter(ChildList.this, -1);
              childListView.setAdapter(childAdapter);

            }

            dialog.dismiss();
          }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
          }
        }).create();
  }

  /** Returns true once child.csv has been rewritten without the child. */
  public boolean removeChildRecord(final String name) {

    // Both files sit in the same data folder; temp.csv is the scratch copy that becomes the new
    // child.csv.
    String childrenInfo = Environment.getExternalStorageDirectory()
        .getPath() + "/Android/data/com.fmc.appdata/data/child.csv";

    String tempChildren = Environment.getExternalStorageDirectory()
        .getPath() + "/Android/data/com.fmc.appdata/data/temp.csv";

    File childData = new File(childrenInfo);
    File tempData = new File(tempChildren);
    String childName = "";
    PrintWriter pw = null;

    try {

      // Refreshes owned purchases and then starts the purchase flow; the purchased flag checked
      // next changes only through the onProductPurchased callback.
      billingProcessor.loadOwnedPurchasesFromGoogle();

      purchaseFullVersion();

      if (purchased) {

        // Opens temp.csv in append mode, so anything already in that file stays ahead of the
        // copied records.
        FileWriter fw = new FileWriter(tempChildren, true);
        BufferedWriter bw = new BufferedWriter(fw);
        pw = new PrintWriter(bw);
        csvScanner = new Scanner(new File(childrenInfo));
        // Splitting on commas and newlines gives twelve tokens per line, and each pass reads
        // exactly twelve; a line with fewer fields shifts every later record or throws
        // NoSuchElementException into the catch below.
        csvScanner.useDelimiter("[,\n]");
        while (csvScanner.hasNext()) {
          childName = csvScanner.next();
          String childDOB = csvScanner.next();
          String childAdd1 = csvScanner.next();
          String childAdd2 = csvScanner.next();
          String childAdd3 = csvScanner.next();
          String childPar1 = csvScanner.next();
          String childPar2 = csvScanner.next();
          String childAlgs = csvScanner.next();
          String childBldType = csvScanner.next();
          String childEmer1 = csvScanner.next();
          String childEmer2 = csvScanner.next();
          String childAct = csvScanner.next();

          // Every line whose first field equals name is dropped, so duplicate names are all
          // removed; the other records are written back with their twelve fields in the same
          // order.
          if (childName.equals(name)) {

          } else {
            pw.println(childName + "," + childDOB + "," + childAdd1 + "," + childAdd2 + ","
                + childAdd3 + "," + childPar1 + ","
                + childPar2 + "," + childAlgs + "," + childBldType + "," + childEmer1 + ","
                + childEmer2 + "," + childAct);
          }
        }

        if (childName.equals(name)) {

        }

        csvScanner.close();
        // Flushing and closing before the delete and rename make temp.csv hold every copied line
        // by the time it takes child.csv's place.
        pw.flush();
        pw.close();
        childData.delete();

        // Once the rename succeeds, nothing exists at the temp path any more, so the following
        // delete matters only when the rename did not happen.
        tempData.renameTo(new File(childrenInfo));
        tempData.delete();
        return true;
      }

    } catch (Exception ex) {
      // Closes whatever is open and removes the partial temp.csv; child.csv is deleted only after
      // the copy completes, so a failure during scanning leaves it in place and the method returns
      // false.
      ex.printStackTrace();
      if (pw != null) pw.close();
      if (csvScanner != null) csvScanner.close();
      tempData.delete(); // drop the partial copy, so the next removal doesn't append to it
    }
    // Also reached when the purchased flag is false, in which case no file is opened.
    return false;
  }

  /**
   * Scans child.csv for lines whose first field equals name and starts ChildInfo once for each
   * match, with a blank-line-separated summary of the first eleven fields; the twelfth field is
   * read but not shown.
   */
  public void openChildRecord(final String name) {

    String childrenInfo = Environment.getExternalStorageDirectory()
        .getPath() + "/Android/data/com.fmc.appdata/data/child.csv";

    String tempChildren = Environment.getExternalStorageDirectory()
        .getPath() + "/Android/data/com.fmc.appdata/data/temp.csv";

    File childData = new File(childrenInfo);
    File tempData = new File(tempChildren);
    String childName;

    try (FileWriter fw = new FileWriter(tempChildren, true);
        BufferedWriter bw = new BufferedWriter(fw);
        PrintWriter pw = new PrintWriter(bw)) {

      csvScanner = new Scanner(new File(childrenInfo));
      csvScanner.useDelimiter("[,\n]");

      while (csvScanner.hasNext()) {
        childName = csvScanner.next();
        String childDOB = csvScanner.next();
        String childAdd1 = csvScanner.next();
        String childAdd2 = csvScanner.next();
        String childAdd3 = csvScanner.next();
        String childPar1 = csvScanner.next();
        String childPar2 = csvScanner.next();
        String childAlgs = csvScanner.next();
        String childBldType = csvScanner.next();
        String childEmer1 = csvScanner.next();
        String childEmer2 = csvScanner.next();
        String childAct = csvScanner.next();

        // Exact, case-sensitive match on the whole name token.
        if (childName.equals(name)) {

          Intent intentInfo = new Intent(getApplicationContext(), ChildInfo.class);

          StringBuilder childString = new StringBuilder();

          try {

            childString.append("Child's Name: ");
            childString.append(childName);
            childString.append("\n\n");
            childString.append("Date Of Birth: ");
            childString.append(childDOB);
            childString.append("\n\n");
            childString.append("Address: ");
            childString.append(childAdd1);
            childString.append(" ");
            childString.append(childAdd2);
            childString.append(" ");
            childString.append(childAdd3);
            childString.append("\n\n");
            childString.append("Parent 1: ");
            childString.append(childPar1);
            childString.append("\n\n");
            childString.append("Parent 2:");
            childString.append(childPar2);
            childString.append("\n\n");
            childString.append("Allergies: ");
            childString.append(childAlgs);
            childString.append("\n\n");
            childString.append("BloodType: ");
            childString.append(childBldType);
            childString.append("\n\n");
            childString.append("Emergency Contact 1: ");
            childString.append(childEmer1);
            childString.append("\n\n");
            childString.append("Emergency Contact 2: ");
            childString.append(childEmer2);

            // ChildInfo reads this same key to fill its text view.
            intentInfo.putExtra("Variable name", childString.toString());

          } catch (Exception ex) {
            ex.printStackTrace();
            return;
          }

          startActivity(intentInfo);
          // Also echoes the matched record, minus its last field, to standard output.
          System.out.println(childName
              + ","
              + childDOB
              + ","
              + childAdd1
              + ","
              + childAdd2
              + ","
              + childAdd3
              + ","
              + childPar1
              + ","
              + childPar2
              + "," + (childAlgs) + "," + (childBldType) + "," + (childEmer1) + ","
              + (childEmer2));

        }
      }

      // Closed only after the whole file is scanned; a scan error skips this line and is closed in
      // the catch block instead.
      csvScanner.close();

    } catch (Exception ex) {
      ex.printStackTrace();
      if (csvScanner != null) csvScanner.close();
    }

  }

  /**
   * The positive button is labelled CANCEL and the negative one BUY, so BUY is the one that starts
   * the purchase; both dismiss the dialog.
   */
  private AlertDialog buildUnlockDialog() {

    return new AlertDialog.Builder(this)
        .setTitle("FMC-Found My Child FULL VERSION UNLOCK")
        .setMessage(
            "-Add up to 12 children at once\n\n-Unlimited Accessory renewals\n\n-Unlimited Child Registrations\n\n-Access to future exclusive premium features")
        .setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
          }
        }).setNegativeButton("BUY", new DialogInterface.OnClickListener() {

          public void onClick(DialogInterface dialog, int whichButton) {

            try {
              // Any exception from starting the purchase is logged and swallowed, and the dialog
              // still closes.
              purchaseFullVersion();
            } catch (Exception ex) {
              ex.printStackTrace();
            }

            dialog.dismiss();
          }
        }).create();
  }

  /**
   * Launches the billing library's purchase flow for the full-version product; the outcome arrives
   * later through onProductPurchased or onBillingError.
   */
  public void purchaseFullVersion() {
    billingProcessor.purchase(this, "fmc_fullversion2019");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The billing processor handles its own purchase result first, and every other result goes to
    // the default handling.
    if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
      super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onDestroy() {
    // The null check covers a destroy that happens before onCreate has created the processor.
    if (billingProcessor != null)
      billingProcessor.release();

    super.onDestroy();
  }

  @Override
  public void onPurchaseHistoryRestored() {

  }

  @Override
  public void onProductPurchased(String productId,
      TransactionDetails details) {

    // Sets the flag for any product id the callback reports.
    purchased = true;

  }

  @Override
  public void onBillingError(int errorCode, Throwable error) {

  }

  @Override
  public void onBillingInitialized() {

  }

  @Override
  public void onClick(View v) {

    switch(v.getId()) {

      case R.id.infoButton:
        // Toggles the tip image; onCreate starts it invisible, and tapping a list item hides it
        // again.
        if(tipImage.getVisibility() == View.INVISIBLE) {
          tipImage.setVisibility(View.VISIBLE);
        } else {
          tipImage.setVisibility(View.INVISIBLE);
        }
        break;

      default:
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.childlist_activity);

    // force portrait
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    childListView = findViewById(R.id.clistv);
    childAdapter = new ChildListAdapter(this,
        R.layout.listviewtextcolor);

    // add banner
    MobileAds.initialize(this,
        "ca-app-pub-0000000000000000~0000000000");
    // Initializes the ads SDK and loads a banner into adView3 before billing is set up.
    AdView adView = findViewById(R.id.adView3);

    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

    AdRequest adRequest = adRequestBuilder.build();
    adView.loadAd(adRequest);

    // end add banner

    billingProcessor = new BillingProcessor(this, null, this);
    // This activity was passed as the handler, so billing callbacks arrive at the overridden
    // methods in this class.
    billingProcessor.initialize();

    childListView.setAdapter(childAdapter);

    childListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

    infoButton = findViewById(R.id.infoButton);
    tipImage = findViewById(R.id.tipWindowImg);
    tipImage.setVisibility(View.INVISIBLE);

    infoButton.setOnClickListener(this);

    childInfoText = findViewById(R.id.childinfo);

    emptyText = findViewById(R.id.emptyText);

    // emptyText is hidden only if the list has rows at creation; nothing in this class updates it
    // after a delete.
    if(childListView.getCount() > 0) {
      emptyText.setVisibility(View.INVISIBLE);
    }

    childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      public void onItemClick(AdapterView<?> parent, View view,
          int position, long id) {
        tipImage.setVisibility(View.INVISIBLE);
        // Row views are cast to TextView, so their text must be exactly the child's name as stored
        // in child.csv's first field.
        TextView tv = (TextView) view;
        String name = tv.getText().toString();
        openChildRecord(name);

      }
    });

    childListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      public boolean onItemLongClick(AdapterView<?> adapter,
          View view, int pos, long id) {

        TextView tv = (TextView) view;
        String name = tv.getText().toString();

        Vibrator v = (Vibrator) ChildList.this
            .getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(vibratePattern, -1);

        // pos is handed over, but the dialog acts only on the name.
        AlertDialog deleteDialog = buildDeleteDialog(name, pos);
        try {
          deleteDialog.show();
        } catch (Exception ex) {
          ex.printStackTrace();
        }

        // Returning true consumes the long press, so the item click does not also fire.
        return true;
      }
    });

  }
}
