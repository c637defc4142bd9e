/*
 * Shows the registration-complete layout and nothing else: it sets no listeners and reads no
 * extras.
 */
package com.app.foundmychild.fmc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ChildRegComp extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.childreg_complete);

  }
}
