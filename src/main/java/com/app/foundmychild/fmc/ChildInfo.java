/*
 * Displays one child's details, which arrive as a single string extra, and loads a banner ad below
 * them. onCreate must find the text view before setInfoText runs, because setInfoText writes to
 * that field.
 */
package com.app.foundmychild.fmc;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class ChildInfo extends AppCompatActivity {
  TextView infoText;

  public void setInfoText(String text){
    infoText.setText(text);
  }

  public void loadAd() {
    MobileAds.initialize(this,
        "ca-app-pub-0000000000000000~0000000000");
    AdView adView = findViewById(R.id.adView5);

    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

    AdRequest adRequest = adRequestBuilder.build();
    adView.loadAd(adRequest);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.childinfo_activity);
    // force portrait
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    infoText = findViewById(R.id.childinfo);

    Intent receiveIntent = getIntent();
    // The key matches the one ChildList.openChildRecord uses when it builds the summary; if the
    // extra is missing, null is passed on to setText.
    String details = receiveIntent.getStringExtra("Variable name");
    setInfoText(details);
    loadAd();
  }
}
