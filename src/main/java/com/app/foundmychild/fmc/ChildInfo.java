package com.app.foundmychild.fmc;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;

public class ChildInfo extends android.support.v7.app.c {
  TextView infoText;

  public void setInfoText(String setor){
    infoText.setText(setor);
  }

  public void loadAd() {
    com.google.android.gms.ads.h.a(this,
        "ca-app-pub-0000000000000000~0000000000");
    AdView adView = (AdView) findViewById(R.id.adView5);

    c_2.a adRequestBuilder = new c_2.a();

    c_2 adRequest = adRequestBuilder.a();
    adView.a(adRequest);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.childinfo_activity);
    // force portrait
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    infoText = (TextView) findViewById(R.id.childinfo);

    Intent receiveIntent = getIntent();
    String receiveName = receiveIntent.getStringExtra("Variable name");
    setInfoText(receiveName);
    loadAd();
  }
}
