/*
 * Builds the printable QR accessory PDF for a child in two steps that share qrContext.txt.
 * saveChildQrData joins the child's fields into one labelled, comma-separated string, encodes it
 * with PayloadCodec and writes it to that file. createQrFromFile reads the file back, decodes the
 * first field to get the name, and passes a scan URL carrying the still-encoded payload to
 * createAccessoryPdf. createAccessoryPdf draws band and neck images, each with a QR code, on two
 * pages, saves accessories/<name>.pdf and stops MyService. The text file is deleted only after a
 * PDF is saved.
 */
package com.app.foundmychild.fmc;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.itextpdf.text.pdf.BarcodeQRCode;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * QRBracelet creates this class with new, so onCreate does not run in that case and the bracelet
 * field stays null.
 */
public class QRCreatorBrace extends AppCompatActivity {

    Document document;
    BarcodeQRCode qrBarcode;
    Image canvas;
    TextFileUtils fileHelper;
    String dataPath,childName,csvPath;
    /**
     * Assigned only in onCreate; createAccessoryPdf null-checks it before use.
     */
    QRBracelet bracelet;

    /*--------------Code for creating qr bitmap and pdf file from text------------------------*/
    public void createQrFromFile(Context context){
        final String textPath = (Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.fmc.appdata/data/qrContext.txt");
        System.out.println("String: "+childName);
        final File textFile = new File(textPath);
        fileHelper = new TextFileUtils();
        String[] split = fileHelper.readLines(textFile);
        // An empty file means no payload is waiting, so no PDF is made.
        if (split.length == 0) return; // no QR data saved
        String joinedLines = "";
        // Each line gets a separator that the next two steps strip again. The lines end up joined
        // with nothing between them; for example, lines ab and cd become abcd.
        for (int i = 0; i < split.length; i++)
            joinedLines = joinedLines + split[i] + System.getProperty("line.separator");

        String urlContexttrimmed = joinedLines.replace("\n","");
        String urlContexttrimmed2= urlContexttrimmed.replace("\r","");

        System.out.println("QR CONTENT!!!:"+urlContexttrimmed2);
        // The first comma field of the decoded text is "Name: <child>", so removing the prefix
        // leaves the name. A name containing a comma is cut at that comma.
        String[] arrSplit = PayloadCodec.decode(urlContexttrimmed2).split(",");
        String qrChildName= arrSplit[0].replaceAll("Name: ","");
        // The URL embeds the encoded payload, not the decoded text.
        String url = "https://scnv.io/n1hw?qr=1."+urlContexttrimmed2;

        // Deleting only on success leaves the payload in place for a later attempt if the PDF
        // fails.
        if (createAccessoryPdf(url,qrChildName,context))
            textFile.delete(); //Delete txt file after QR generation
    }

    /*--------Function which generates PDF; true once it is saved--------*/
    public boolean createAccessoryPdf(String url,String childName,Context context){
        /*----------Initialization-----------------*/
        document = new Document();
        InputStream band,neck;
        /*-----------------------------------------*/

        try {
            /*------------Code for creating PDF----------------*/
            AssetManager assetManager = context.getAssets();
            band = assetManager.open("img/band4.png");
            neck = assetManager.open("img/neck.png");
            /*--------------Get QR Bitmaps-------------------*/
            Bitmap bitAccessories = BitmapFactory.decodeStream(band);
            Bitmap bitAccessories2 = BitmapFactory.decodeStream(neck);
            band.close();
            neck.close();
            /*------------Convert bitmap to image----------------*/
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            ByteArrayOutputStream bytestream2 = new ByteArrayOutputStream();

            // PNG is lossless, so the quality value of 100 has no effect. Re-encoding the decoded
            // assets produces byte arrays that Image.getInstance accepts.
            bitAccessories.compress(Bitmap.CompressFormat.PNG, 100, bytestream);
            bitAccessories2.compress(Bitmap.CompressFormat.PNG, 100, bytestream2);

            byte[] b = bytestream.toByteArray();
            byte[] b2 = bytestream2.toByteArray();

            Image bt = Image.getInstance(b);
            Image bt2 = Image.getInstance(b2);
            System.out.println("Successful!!!!");
            /*------------Create text paragraph------------------*/
            /*------------Add environment to pdf-----------------*/
            // Get Expiry Date from renew date
            String renewText = "\n\n\n\n\n\n\n\n" +
                               "\n\n\n\n\n\n\n\n" +
                               "\n\n\n\n\n\n\n\n" +
                               "\n\n\n\n\n\n\n\n" +
                               "\n\n\n\n\n" +
                               "                                                   "+ getExpiryLabel()+
                               "\n                                                                      "+childName+
                               "\n           WRITE CHILD'S NAME AND EMERGENCY CONTACT ON FMC QR ACCESSORIES";
            Paragraph para = new Paragraph(renewText);

            String pdfPath = (Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.fmc.appdata/accessories/"+childName+".pdf");
            PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
            document.open();
            // The QR image is generated at 1 unit per module and then scaled to a fixed 60 x 60
            // points, whatever the payload length.
            qrBarcode = new BarcodeQRCode(url, 1, 1, null); //create QR
            canvas = qrBarcode.getImage();
            canvas.scaleAbsolute(60f,60f);
            // Both accessory images are shown at 26 percent of their pixel size.
            bt.scalePercent(26f); //set image size

            bt2.scalePercent(26f);

            /*------First row img----------*/
            try{
                // One QR image and one band image are repositioned and added again for each
                // column, at x = 0, 200 and 400. Each QR sits 1.1 points right of and 403 points
                // above its image's origin.
                canvas.setAbsolutePosition(1.1f, 403); //change position
                bt.setAbsolutePosition(0,0);
                document.add(bt);
                document.add(canvas);
                System.out.println("Created!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!1");
                canvas.setAbsolutePosition(201.1f, 403);
                bt.setAbsolutePosition(200,0);
                document.add(bt);
                document.add(canvas);
                System.out.println("Created!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!1");
                canvas.setAbsolutePosition(401.1f, 403);
                bt.setAbsolutePosition(400,0);
                document.add(bt);
                document.add(canvas);
                System.out.println("Created!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!1");
            }
            catch (Exception e){
                throw e;
            }

            // The leading newlines push the expiry label and child name down the page, below the
            // absolutely placed images.
            document.add(para); //add paragraph
            // The neck rows go on the second page.
            document.newPage(); //create new page

            /*-------------Second row img----------------*/
            try{
                canvas.setAbsolutePosition(1.1f, 403);
                bt2.setAbsolutePosition(0,0);
                document.add(bt2);
                document.add(canvas);
                System.out.println("Created!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!1");
                canvas.setAbsolutePosition(201.1f, 403);
                bt2.setAbsolutePosition(200,0);
                document.add(bt2);
                document.add(canvas);
                canvas.setAbsolutePosition(401.1f, 403);
                bt2.setAbsolutePosition(400,0);
                document.add(bt2);
                document.add(canvas);
            }
            catch (Exception e){
                throw e;
            }
            /*-----------------------------------------------*/
            /*-----------------Third row img-----------------*/
            try{
                // On page two the neck rows sit at y = -203, 0 and 203, and each QR at y + 403,
                // giving 200, 403 and 606.
                canvas.setAbsolutePosition(1.1f, 606);
                bt2.setAbsolutePosition(0,203);
                document.add(bt2);
                document.add(canvas);
                System.out.println("Created!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!1");
                canvas.setAbsolutePosition(201.1f, 606);
                bt2.setAbsolutePosition(200,203);
                document.add(bt2);
                document.add(canvas);
                canvas.setAbsolutePosition(401.1f, 606);
                bt2.setAbsolutePosition(400,203);
                document.add(bt2);
                document.add(canvas);
            }
            catch (Exception e){
                throw e;
            }
            /*----------------------------------------------*/

            /*-------------------Fourth row img--------------------*/
            try{
                canvas.setAbsolutePosition(1.1f, 200);
                // A negative y places this row partly below the page's bottom edge.
                bt2.setAbsolutePosition(0,-203);
                document.add(bt2);
                document.add(canvas);
                System.out.println("Created!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!1");
                canvas.setAbsolutePosition(201.1f, 200);
                bt2.setAbsolutePosition(200,-203);
                document.add(bt2);
                document.add(canvas);
                canvas.setAbsolutePosition(401.1f, 200);
                bt2.setAbsolutePosition(400,-203);
                document.add(bt2);
                document.add(canvas);
            }
            catch (Exception e){
                throw e;
            }

            /*-------------------------------------------------*/
            document.add(para);
            // Closing writes the finished PDF to the file stream.
            document.close();
            /*---------Reset attempts and stops service----------*/
            if (bracelet != null) bracelet.setRetryCount(10);

            // Stops the MyService that renewChildRecords started.
            context.stopService(new Intent(context, MyService.class));
            /*--------------------------------------------------*/
            return true;
        }
        catch (DocumentException de){
            // Uses this object as the toast context.
            Toast.makeText(this, de.toString(), Toast.LENGTH_SHORT).show();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            // Also runs on the success path after the earlier close, and on every failure path.
            if (document != null) {
                /*------------Code for saving PDF------------*/
                document.close(); //saves PDF
            }
        }
        // Reached on any exception, so the caller keeps qrContext.txt.
        return false;
    }
    /*----------------------------------------------------------------------------------------*/

    /*-------------Function for saving the encoded child data for the QR code-------------*/
    public void saveChildQrData(String childname,String bdate, String street,
            String suburb,String state,String mother,String father,String allergies,
            String bloodType,String emergency1,String emergency2,String date,
            Context context){

        // Name must stay the first field, because createQrFromFile strips "Name: " from the first
        // comma-separated part. The phone numbers and date carry no labels, and "@1234" ends the
        // string.
        String combinedData = "Name: "+childname+
                "," +
                "Birth Date: "+bdate+","+
                "Home Address: "+street+
                " "+suburb+" "+state+","+
                "Mother: "+mother+","+
                "Father: "+father+","+
                "Food Allergies:"+allergies+","+
                "Blood Type:"+bloodType+","+
                emergency1+","+emergency2+","+date+"@1234";

        // createQrFromFile reverses this with PayloadCodec.decode before reading the name.
        combinedData = PayloadCodec.encode(combinedData);

        /*------Initialize files-------*/
        String dataPath = (Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.fmc.appdata/data/qrContext.txt");
        csvPath = (Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.fmc.appdata/data/child.csv");

        // Splitting on the empty pattern yields one element per character, so writeLines receives
        // the encoded string one character at a time.
        String[] arrSplit = combinedData.split("");
        // Kept only for the log line in createQrFromFile.
        childName = childname;
        fileHelper = new TextFileUtils();
        File textFile = new File(dataPath);
        fileHelper.writeLines(textFile,arrSplit);

    }
    /*-----------------------------------------------------------------------------------------*/

    /*-------------Function for getting the expiry date label-------------*/
    public String getExpiryLabel(){
        DateFormat dateFormat = new SimpleDateFormat( "dd MM yyyy");
        Calendar cal = Calendar.getInstance();
        String strDate = dateFormat.format(cal.getTime());
        try {
            // Formatting and parsing back drops the time of day, so the expiry counts from
            // midnight today.
            Date d = dateFormat.parse(strDate);
            DateTime dt = new DateTime(d);
            // Adds 64 days; Joda's DateTime.toString prints ISO-8601 with time and zone offset.
            return "EXPIRES: "+ dt.plusDays(64).toString();
        }
        catch (Exception e){
            e.printStackTrace();
            // An empty label on failure lets the PDF be built without an expiry line.
            return "";
        }
    }
    /*-----------------------------------------------------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        System.out.println("ON CREATE~!!!!!!!!!!!!!!!!!!!!");
        /*---------Initialization----------*/
        bracelet = new QRBracelet();
        /*---------------------------------*/
    }
}
