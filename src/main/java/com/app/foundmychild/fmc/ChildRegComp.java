package com.app.foundmychild.fmc;

import android.os.Bundle;

public class ChildRegComp extends android.support.v7.app.c {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.childreg_complete);

  }
}
