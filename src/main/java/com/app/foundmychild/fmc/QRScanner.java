/*
 * Scans QR codes with the camera, checks and decodes each one into a child's record, and offers to
 * text or call the stored contact or to map the home address. handleResult validates the scan,
 * decodes it and splits it at commas. It stores the name, address, phones and expiry date in
 * fields, and checkExpiry then decides whether the record dialog appears. The tap handlers set up
 * in onResume share those stored fields: a double tap rebuilds the dialog from them, and a long
 * press turns on the flash. Location comes from a LocationTracker and a GPS listener, and camera
 * and location permissions are asked for with request codes 1 and 2.
 */
package com.app.foundmychild.fmc;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.google.zxing.Result;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.joda.time.DateTime;

public class QRScanner extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private static int permissionRequestCode;
    /**
     * Read again for fresh coordinates each time an SMS is built or a valid code is scanned.
     */
    LocationTracker locationTracker;
    private ZXingScannerView scannerView;
    QRValidator validator;
    QRCreatorBrace qrCreator = new QRCreatorBrace();
    Bitmap screenshot;
    String scanResult;
    ChildDetails childDetails = new ChildDetails();
    /**
     * Written both by the GPS listener and by reads from locationTracker; the SMS text uses
     * whichever value was written last.
     */
    private double latitude;
    private double longitude;
    private LocationListener locationListener;
    public LocationManager locationManager;
    MainActivity mainActivity;
    /**
     * Set by checkExpiry as "\nExpires In: N Days"; handleResult puts it in place of the raw date
     * in the dialog text.
     */
    String expiryText;
    /**
     * These record fields are filled by each valid scan in handleResult and kept until the next
     * one, so the double-tap dialog always shows the latest scan.
     */
    String contactPhone;
    String contactName;
    String homeAddress;
    String childInfo;
    String expiryDate;
    String childName;
    /**
     * Time of the last tap on the camera view, shared by the click handlers to tell a double tap
     * from a single one.
     */
    long lastTapTime = 0;
    /**
     * Set by requestCameraPermission and never cleared, so onResume asks for the camera at most
     * once for each instance of this screen.
     */
    boolean cameraRequested = false;

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request code 1 sends the answer to the first case of onRequestPermissionsResult.
     */
    private void requestCameraPermission() {
        cameraRequested = true;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
    }

    /**
     * OK runs the given listener; Cancel only closes the dialog.
     */
    private void showMessage(String message, DialogInterface.OnClickListener ok) {
        new android.support.v7.app.AlertDialog.Builder(QRScanner.this)
                .setMessage(message)
                .setPositiveButton("OK", ok)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Builds the same three buttons as handleResult, but from the stored childInfo and contact
     * fields, so the record can be shown again after the scan dialog is gone.
     */
    private android.support.v7.app.AlertDialog buildChildInfoDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(QRScanner.this);
        builder.setTitle("CHILD INFORMATION");
        builder.setMessage(childInfo);
        builder.setPositiveButton("SEND SMS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    // The coordinates are read at the moment of the tap, not at the scan, so they
                    // show where the phone is when the text is sent.
                    latitude = locationTracker.getLatitude();
                    longitude = locationTracker.getLongitude();
                    // The recipient string is the phone, then "; ", then contactName, which holds the
                    // second emergency number. "Name: Ann" becomes " ANN HAS BEEN FOUND!", with the
                    // leading space kept.
                    sendSms(contactPhone + "; " + contactName, childName.replaceAll("Name:", "").toUpperCase() + " HAS BEEN FOUND!" +
                            "\n(Location is below, call to verify)" + "\n" +
                            "http://maps.google.com/maps?q=" + latitude + "," + longitude);
                } catch (Exception e) {
                    // A failure here is only printed, and no messaging screen opens.
                    e.printStackTrace();
                }
            }
        });
        builder.setNeutralButton("CALL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // ACTION_DIAL only puts the number into the dialer; the user still places the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + contactPhone));

                startActivity(intent);
            }
        });

        builder.setNegativeButton("HOME           ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Example: "Home Address: 12 Oak St" becomes "12+Oak+St", and Uri.encode keeps the
                // plus signs as word breaks in the search. The field is changed in place, so a
                // second tap runs the steps on the text that was already cleaned.
                homeAddress = homeAddress.replaceAll("Home Address: ", "");
                homeAddress = homeAddress.replaceAll(" ", "+");
                homeAddress = homeAddress.replace("Address:", "");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/search/?api=1&query=" + Uri.encode(homeAddress, "+")));
                startActivity(intent);
            }
        });
        return builder.create();
    }

    /**
     * The bitmap comes from the root view's drawing cache, so it shows the whole window, not just
     * the view that was passed in.
     */
    public Bitmap captureView(View view) {
        View rootView = view.getRootView();
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }

    /**
     * Both dates are parsed as "dd MM yyyy", that is day, month and year separated by spaces, so a
     * stored date in any other layout fails to parse and is handled as expired.
     */
    public Boolean checkExpiry(String scanResultDate) {

        // Today's date is formatted and then parsed back, which drops the time of day so that the
        // difference counts whole days.
        String currentDate = new SimpleDateFormat("dd MM yyyy").format(Calendar.getInstance().getTime());
        Calendar.getInstance().getTime();
        DateFormat dateFormat = new SimpleDateFormat("dd MM yyyy");

        try {
            System.out.println(scanResultDate);
            System.out.println(currentDate);
            Date d1 = dateFormat.parse(scanResultDate);
            Date d2 = dateFormat.parse(currentDate);
            // Example: a code dated 10 days ago gives a difference of 10 days, expiryText "Expires
            // In: 54 Days" and a result of true. At 64 days or more, the toast shows the stored
            // date plus 64 days and the result is false.
            long diff = d2.getTime() - d1.getTime();
            // a code stays valid for 64 days after the date stored in it
            expiryText = "\nExpires In: " + (64 - TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)) + " Days";
            if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) >= 64) {
                DateTime expiredDate = new DateTime(d1);
                System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));

                Toast.makeText(QRScanner.this, "Expired: " + expiredDate.plusDays(64), Toast.LENGTH_LONG).show();
                return false;

            } else {
                System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));

                DateTime expiredDate = new DateTime(d1);
                expiredDate.plusDays(30);

                return true;
            }


        } catch (ParseException e1) {

            // An unparseable date is treated as expired, so the caller shows no dialog.
            e1.printStackTrace();
            return false;
        }

    }


    /**
     * Writes a JPEG at quality 40 to one fixed file at the external storage root; opening the
     * output stream empties the file, so each call replaces the previous image.
     */
    public void saveScreenshot(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        String filepath = Environment.getExternalStorageDirectory()
                + "/capturedscreenandroid.jpg";
        File file = new File(filepath);
        try {
            file.createNewFile();
            FileOutputStream output = new FileOutputStream(file);
            output.write(stream.toByteArray());
            output.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        String s = rawResult.getText();
        scanResult = rawResult.getText();
        Log.d("QRCodeScanner", rawResult.getText());

        Log.d("QRCodeScanner", rawResult.getBarcodeFormat().toString());

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(QRScanner.this);

        builder.setTitle("CHILD INFORMATION");
        // These buttons match those of buildChildInfoDialog and read the fields that the code
        // below sets before the dialog is shown.
        builder.setPositiveButton("SEND SMS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                latitude = locationTracker.getLatitude();
                longitude = locationTracker.getLongitude();
                sendSms(contactPhone + "; " + contactName, childName.replaceAll("Name:", "").toUpperCase() + " HAS BEEN FOUND!" +
                        "\n(Location is below, call to verify)" + "\n" +
                        "http://maps.google.com/maps?q=" + latitude + "," + longitude);

            }
        });
        builder.setNegativeButton("HOME            ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                homeAddress = homeAddress.replaceAll("Home Address: ", "");
                homeAddress = homeAddress.replaceAll(" ", "+");
                homeAddress = homeAddress.replaceAll("Address:", "");
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/search/?api=1&query=" + Uri.encode(homeAddress, "+")));
                startActivity(intent);

            }
        });
        builder.setNeutralButton("CALL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + contactPhone));

                startActivity(intent);
            }
        });

        System.out.println(s.replace("https://scnv.io/n1hw?qr=1.", ""));
        // A fixed link prefix is removed before validation, so the validator sees the same text
        // whether the code holds the bare payload or the link around it.
        if (validator.validate(s.replace("https://scnv.io/n1hw?qr=1.", ""))) {

            latitude = locationTracker.getLatitude();
            longitude = locationTracker.getLongitude();
            // The pattern means no delay, then 100 ms on and 1000 ms off, played once because the
            // repeat index is -1.
            long[] pattern = {0, 100, 1000};

            Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(pattern, -1);

            // The raw text is decoded, a fixed marker is removed, the result is decrypted and the
            // link prefix is stripped; it is decoded once more below before the split.
            String decodeStr = PayloadCodec.decrypt(PayloadCodec.decode(s).replaceAll("@1234", ""));
            decodeStr = decodeStr.replace("https://scnv.io/n1hw?qr=1.", "");

            // the fields of the decoded record, split at each comma
            String[] fields = PayloadCodec.decode(decodeStr).split(",");
            // The app's record has 10 fields, so fewer count as invalid. The child name and the
            // address are read from the start, the phones and the expiry date from the end, so a
            // comma inside a field can't shift them.
            if (fields.length < 10) {
                Toast.makeText(this, "Invalid QR Code", Toast.LENGTH_SHORT).show();
                return;
            }
            // Example: with ten fields, index 9 is the expiry date, index 8 the second phone and
            // index 7 the first phone.
            contactName = fields[fields.length - 2];
            contactPhone = fields[fields.length - 3];
            this.childDetails.childName = fields[0];
            homeAddress = fields[2];
            childName = fields[0];
            expiryDate = fields[fields.length - 1];


            // For an expired or unparseable code, nothing more happens here than checkExpiry's
            // toast, and the fields above keep the scanned values.
            if (checkExpiry(fields[fields.length - 1])) {

                // Commas become line breaks and the stored date is replaced by expiryText, so the
                // dialog lists one field per line and ends with the days left. replaceAll treats
                // the date as a pattern, so every match in the text is replaced.
                builder.setMessage(PayloadCodec.decode(decodeStr).replaceAll(",", "\n").replaceAll(fields[fields.length - 1], expiryText));
                // Kept so that a later double tap can show the same text through
                // buildChildInfoDialog.
                childInfo = (PayloadCodec.decode(decodeStr).replaceAll(",", "\n").replaceAll(fields[fields.length - 1], expiryText));
                builder.create().show();
            }
        } else {
            Toast.makeText(this, "Invalid QR Code", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Several recipients go into one smsto: address, separated by "; ", and the text goes in the
     * sms_body extra. When no app can take the intent, only a toast appears.
     */
    public void sendSms(String phoneNumber, String message) {
        if (phoneNumber != null) {
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
            sendIntent.putExtra("sms_body", message);
            if (sendIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(sendIntent);
            } else {
                Toast.makeText(this, "SMS App not found", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void showInstructions() {

        // Each change of the box is saved at once under the key that onCreate reads, so ticking it
        // hides these instructions on later starts.
        View checkBoxView = View.inflate(this, R.layout.checkbox, null);
        final CheckBox checkBox = checkBoxView.findViewById(R.id.checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences.Editor editor = getSharedPreferences("pref4", MODE_PRIVATE).edit();
                editor.putBoolean("checkboxstateforinstructions", checkBox.isChecked());
                editor.apply();
            }
        });
        checkBox.setText("Don't show this again.");
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so it closes only through OK.
        builder.setTitle(" SCANNER CONTROLS");
        builder.setMessage(" - Press and hold camera view to activate flashlight, tap to deactivate\n" +
                "\n" +
                "- Double tap camera view to bring up child information after scanning\n ")
                .setView(checkBoxView)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .show();

    }

    /**
     * Opens a mail chooser only when the photo file exists at the fixed external path; the intent
     * itself carries only the fixed address, subject and body.
     */
    public void emailChildPhoto() {

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        String filelocation = Environment.getExternalStorageDirectory().toString() + "/AutoFare/" + "childPhoto.png";

        File file = new File(filelocation);

        if (file.isFile()) {
            emailIntent.setType("plain/text");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"someone@mail.example"});

            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Email Subject");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Email Body");

            this.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(QRScanner.this);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // This runs on every creation, so the mail chooser appears at start whenever the photo
        // file is present.
        emailChildPhoto();
        setContentView(R.layout.scan_activity);
        scannerView = findViewById(R.id.zxscan);
        // True once the user has ticked the box in showInstructions, which skips the dialog.
        boolean checkBoxState = getSharedPreferences("pref4", MODE_PRIVATE)
                .getBoolean("checkboxstateforinstructions", false);

        if (!checkBoxState) {

            showInstructions();

        }

        locationTracker = new LocationTracker(this);
        // These starting coordinates come from the tracker and are used until the GPS listener
        // reports.
        longitude = locationTracker.getLongitude();
        latitude = locationTracker.getLatitude();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Keeps the stored coordinates up to date
        locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                Log.d("Location: ", location.toString());
                longitude = location.getLongitude();
                latitude = location.getLatitude();
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        };


        // From Android 6.0, location access is granted at runtime; without the grant, updates
        // start only when the code-2 answer allows them. On older versions the install-time grant
        // lets them start at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // A minimum time and distance of zero ask for every GPS fix the provider delivers.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
            }
        } else {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        }
        try {
            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            // no location grant yet: it is asked for above, with code 2
        }
        validator = new QRValidator();
        mainActivity = new MainActivity();

        // Before Android 6.0 the camera grant comes with the install, so only newer versions ask
        // for it here.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!hasCameraPermission()) {
                requestCameraPermission();
            }
        }
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first; any failure while stopping updates or the camera is only
        // printed.
        try {
            super.onDestroy();
            locationManager.removeUpdates(locationListener);
            scannerView.stopCameraPreview();
            scannerView.stopCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1: {

                // An empty result, as when the request is cancelled, is ignored. A refusal shows a
                // toast and, if the system advises an explanation, a dialog whose OK asks again
                // with the same code.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Permission Denied, You cannot access and camera", Toast.LENGTH_LONG).show();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            showMessage("You need to allow access to both the permissions", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                                    }
                                }
                            });
                            return;
                        }
                    }

                }
                break;
            }
            // Code 2 is the location request: a grant starts the updates onCreate couldn't.
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                }
                break;
        }
    }

    /**
     * Stops the camera that onResume started, so it isn't held while the screen is away.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (scannerView != null) scannerView.stopCamera();
    }

    @Override
    public void onResume() {

        super.onResume();
        final int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Before Android 6.0 no runtime check is needed, so the layout's scanner view is wired up
        // directly.
        if (currentapiVersion < android.os.Build.VERSION_CODES.M) {
            {

                scannerView = findViewById(R.id.zxscan);
                scannerView.setResultHandler(this);
                scannerView.startCamera();
                // Lets the user focus the camera manually
                scannerView.setFocusableInTouchMode(true);
                scannerView.setFocusable(true);
                scannerView.setCameraDistance(0);
                scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
                scannerView.startCamera();
                scannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long clickTime = System.currentTimeMillis();
                        {
                            // a second tap within 300 ms counts as a double tap
                            if (clickTime - lastTapTime < 300) {
                                android.support.v7.app.AlertDialog childInfoAlert = buildChildInfoDialog();
                                try {
                                    // Before any scan, expiryDate is null; parsing it throws, this
                                    // catch takes the exception, and no dialog shows.
                                    if (checkExpiry(expiryDate)) {
                                        childInfoAlert.show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                try{
                                    // A single tap only turns the flash off when it is on;
                                    // resumeCameraPreview hands results back to this activity so
                                    // that scanning continues.
                                    if(scannerView.getFlash())
                                    {
                                        scannerView.setFlash(false);
                                        scannerView.resumeCameraPreview(QRScanner.this);
                                        scannerView.setFocusableInTouchMode(true);
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }


                        }
                        lastTapTime = clickTime;
                    }
                });
                scannerView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        try {
                            // Returning true consumes the long press, so no click is delivered as
                            // well and the flash is not switched straight off again.
                            scannerView.setFlash(true);

                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        return false;
                    }
                });

            }
        }

        // With the grant in place, the same handlers as in the branch above are set; otherwise the
        // grant is asked for once.
        if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {
            if (hasCameraPermission()) {
                // A scanner view made here fills the whole screen in place of the layout when none
                // was found in it.
                if (scannerView == null) {
                    scannerView = new ZXingScannerView(this);

                    setContentView(scannerView);
                }
                // Lets the user focus the camera manually
                scannerView.setFocusableInTouchMode(true);
                scannerView.setFocusable(true);
                scannerView.setCameraDistance(0);
                scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
                scannerView.startCamera();
                scannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long clickTime = System.currentTimeMillis();
                        {
                            // a second tap within 300 ms counts as a double tap
                            if (clickTime - lastTapTime < 300) {
                                // The double-tap handling here is the same as in the pre-6.0
                                // branch, including the null expiry date before any scan.
                                android.support.v7.app.AlertDialog childInfoAlert = buildChildInfoDialog();
                                try {
                                    if (checkExpiry(expiryDate)) {
                                        childInfoAlert.show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                try{
                                    if(scannerView.getFlash())
                                    {
                                        scannerView.setFlash(false);
                                        scannerView.resumeCameraPreview(QRScanner.this);
                                        scannerView.setFocusableInTouchMode(true);
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }


                        }
                        lastTapTime = clickTime;
                    }
                });
                scannerView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        try {
                            scannerView.setFlash(true);

                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        return false;
                    }
                });
            } else if (!cameraRequested) {
                // Permission has not been granted, and this screen hasn't asked yet: a refusal
                // resumes the screen, which must not ask again at once.
                requestCameraPermission();
            }
        }
    }

    /**
     * Captures the window that holds the given view, keeps the bitmap in screenshot and saves it
     * through saveScreenshot.
     */
    public void screenShot(View view) {
        screenshot = captureView(view);
        saveScreenshot(screenshot);
    }
}
