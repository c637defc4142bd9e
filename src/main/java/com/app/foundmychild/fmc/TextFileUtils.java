package com.app.foundmychild.fmc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

/**
 * Static helpers for line-based text files, and an instance method that appends twelve-field comma
 * records.
 */
public class TextFileUtils {

    /**
     * Replaces the file's contents; lines are joined with "\n" and no newline follows the last
     * one. An empty array leaves an empty file. Bytes use the platform default charset.
     */
    public static void writeLines(File f, String[] lines){


        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        try {
            for (int i = 0; i < lines.length; i++)
            {
                fos.write(lines[i].getBytes());
                if (i < lines.length-1)
                    fos.write("\n".getBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally
        {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the file's lines without terminators, or none when the file can't be opened. The
     * first pass only counts lines to size the array; the file channel is then rewound so the same
     * reader reads them again.
     */
    public static String[] readLines(File f){
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return new String[0];
        }
        InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader bufferedReader = new BufferedReader(isr);
        int counter = 0;

        // first pass counts the lines, second pass reads them
        try {
            while (bufferedReader.readLine() != null)
                counter++;
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            fis.getChannel().position(0);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If the file changes between passes, extra lines overflow the array and missing ones
        // leave null entries.
        String[] rv = new String[counter];
        counter =0;
        String line = null;

        try {
            while ( (line = bufferedReader.readLine()) != null)
            {
                rv[counter] = line;
                counter++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally
        {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return rv;
    }

    /**
     * Joins the twelve values with commas into one line and appends it; this is the layout
     * ChildListAdapter reads, with the twelfth value at index 11. A comma inside a value is
     * written as ';', so it can't shift the later fields. Failures are only printed.
     */
    public void appendRecord(String name, String birthDate, String address, String city, String state, String parent1, String parent2, String allergies, String bloodType, String phone1, String phone2, String date, String filePath) {
        try {
            FileWriter fileWriter = new FileWriter(filePath, true);

            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            PrintWriter printWriter = new PrintWriter(bufferedWriter);

            String[] values = {name, birthDate, address, city, state, parent1, parent2, allergies, bloodType, phone1, phone2, date};
            for (int i = 0; i < values.length; i++)
                values[i] = values[i].replace(",", ";");
            printWriter.println(String.join(",", values));
            printWriter.flush();
            printWriter.close();
        } catch (Exception ecx) {
            System.out.println(ecx);

        }
    }
}
