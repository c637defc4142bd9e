/*
 * Shows an about screen that hides a tap sequence tracked by the single counter tapCount. Eight
 * taps on the developer text, then two on tap1, two on tap2 and two on tap4 move the counter from
 * 0 to 14. Each handler only advances the count within its own range, so taps made out of order
 * are ignored. Reaching 8, 10 and 12 vibrates and shows a toast, and reaching 14 also opens
 * HomeActivity with a question and an answer extra.
 */
package com.app.foundmychild.fmc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class About extends AppCompatActivity implements View.OnClickListener {
  TextView developerText;
  TextView copyrightText;
  
  ImageView tap1View;
  ImageView tap2View;
  ImageView tap4View;
  /**
   * Shared progress: 0 to 8 from developer taps, 8 to 10 from tap1, 10 to 12 from tap2, 12 to 14
   * from tap4, and 15 once the sequence ends, after which no handler changes it.
   */
  int tapCount = 0;

  public void handleTap1() {
	// Advances only from 8 or 9, so at 10 the block below fires again on every later tap1 tap
	// until tap2 moves the count on.
	if(tapCount >= 8 && tapCount < 10) {
		tapCount++;
	}
    if(tapCount == 10) {
      // No delay, 100 ms of vibration, then a 1000 ms pause; the repeat index of -1 plays it once.
      long[] vibratePattern = {0, 100, 1000};
      Vibrator v = (Vibrator) About.this
          .getSystemService(Context.VIBRATOR_SERVICE);
      v.vibrate(vibratePattern, -1);
      Toast.makeText(About.this, "3", Toast.LENGTH_SHORT).show();
    }
  }

  public void handleTap4() {
	if(tapCount >= 12 && tapCount < 14) {
	  tapCount++;
	}
    if(tapCount == 14) {
      Toast.makeText(About.this, "You did it!",
          Toast.LENGTH_LONG).show();
      long[] vibratePattern = {0, 100, 1000};
      Vibrator v = (Vibrator) About.this
          .getSystemService(Context.VIBRATOR_SERVICE);
      v.vibrate(vibratePattern, -1);
      // Moving from 14 to 15 keeps this block from running again, so HomeActivity is started only
      // once.
      tapCount++;
      Intent goIntent = new Intent(getApplicationContext(),
          HomeActivity.class);
      goIntent.putExtra("Question", "WHAT IS BEAUTIFUL?");
      goIntent.putExtra("Answer", "THE ANSWER");
      startActivity(goIntent);
    }
  }

  public void handleTap2() {
    if(tapCount >= 10 && tapCount < 12) {
      tapCount++;
    }
    if(tapCount == 12) {
      long[] vibratePattern = {0, 100, 1000};
      Vibrator v = (Vibrator) About.this
          .getSystemService(Context.VIBRATOR_SERVICE);
      v.vibrate(vibratePattern, -1);
      Toast.makeText(About.this, "2",
          Toast.LENGTH_SHORT).show();
    }
  }

  public void handleDeveloperTap() {
    // Counts from 0 up to 8; at 8 the hint repeats on every further developer tap until tap1
    // advances the count.
    if(tapCount < 8) {
      tapCount++;
    }
    if(tapCount == 8) {
      long[] vibratePattern = {0, 100, 1000};
      Vibrator v = (Vibrator) About.this
          .getSystemService(Context.VIBRATOR_SERVICE);
      v.vibrate(vibratePattern, -1);
      Toast.makeText(About.this, "Hint: Tap else where",
          Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onClick(View v) {

    switch(v.getId()) {

      case R.id.developerTxtView:
        handleDeveloperTap();
        break;

      case R.id.copyWrightTxtView:
        break;

      case R.id.tap1:
        handleTap1();
        break;

      case R.id.tap2:
        handleTap2();
        break;

      case R.id.tap4:
        handleTap4();
        break;

      default:
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.about_activity);
    // force portrait
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    developerText = findViewById(R.id.developerTxtView);
    developerText.setOnClickListener(this);

    copyrightText = findViewById(R.id.copyWrightTxtView);
    copyrightText.setOnClickListener(this);

    tap1View = findViewById(R.id.tap1);
    tap1View.setOnClickListener(this);

    tap2View = findViewById(R.id.tap2);
    tap2View.setOnClickListener(this);

    tap4View = findViewById(R.id.tap4);
    tap4View.setOnClickListener(this);

  }
}
