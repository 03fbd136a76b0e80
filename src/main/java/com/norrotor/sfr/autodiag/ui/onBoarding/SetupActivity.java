/*
 * Shows the setup information screen with HTML-formatted text and a start button that opens
 * onboarding and closes this screen. An update prompt checks only between onStart and onStop.
 */
package com.norrotor.sfr.autodiag.ui.onBoarding;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.github.javiersantos.appupdater.AppUpdater;
import com.norrotor.sfr.autodiag.R;
import com.norrotor.sfr.autodiag.ui.base.BaseActivity;

public class SetupActivity extends BaseActivity {
  private AppUpdater appUpdater;

  public static void start(Context context) {
    context.startActivity(new Intent(context, SetupActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // These views exist because BaseActivity.onCreate has already set activity_setup.
    final TextView textViewInfo = findViewById(R.id.tv_sav);
    final TextView tvTitle = findViewById(R.id.tv_availability);
    final Button btnStart = findViewById(R.id.btn_start);

    // Both resources hold HTML markup, converted here to styled text.
    textViewInfo.setText(Html.fromHtml(getResources().getString(R.string.setup_sav)));
    tvTitle.setText(Html.fromHtml(getResources().getString(R.string.setup_availability)));

    btnStart.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        OnBoardingActivity.start(SetupActivity.this);
        // Finishing removes setup from the back stack, so pressing back on onboarding's first page
        // does not return here.
        finish();
      }
    });


    // Same configuration as in MainActivity: empty dismiss and do-not-show-again labels and a
    // dialog that cannot be cancelled.
    appUpdater = new AppUpdater(this)
        .setTitleOnUpdateAvailable(R.string.app_updater_title)
        .setContentOnUpdateAvailable(R.string.app_updater_msg)
        .setButtonDoNotShowAgain("")
        .setButtonDismiss("")
        .setCancelable(false)
        .setButtonDoNotShowAgainClickListener(new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

          }
        });
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The check starts each time the screen becomes visible and stops in onStop.
    appUpdater.start();
  }

  @Override
  protected void onStop() {
    super.onStop();
    appUpdater.stop();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_setup;
  }
}
