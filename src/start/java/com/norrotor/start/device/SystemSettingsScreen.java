package com.norrotor.start.device;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stands in for the system Settings app's screens (application, device info, Bluetooth, battery
 * usage), which the app opens for a result: it shows which screen it is and returns, cancelled,
 * when the user presses back. Not the real Settings app. Registered by {@link DeviceStateCommands}.
 */
public class SystemSettingsScreen extends Activity {

  /**
   * Builds its view in code with no layout, so it needs no resources of its own.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TextView title = new TextView(this);
    // The action names the screen asked for, so a test reading this text can tell which settings
    // screen the app opened.
    title.setText("System settings: " + getIntent().getAction());
    setContentView(title);
  }

  @Override
  public void onBackPressed() {
    // The app opened this for a result. Back returns RESULT_CANCELED with no data, as leaving a
    // settings screen does.
    setResult(RESULT_CANCELED);
    finish();
  }
}
