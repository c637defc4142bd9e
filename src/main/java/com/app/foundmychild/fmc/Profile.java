/*
 * Displays the profile_activity layout and has no behaviour of its own.
 */
package com.app.foundmychild.fmc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Profile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);
    }


}
