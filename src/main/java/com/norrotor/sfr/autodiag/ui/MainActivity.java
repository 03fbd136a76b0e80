/*
 * Drives the main screen from events of the shared PubnubSBE instance. The activity registers
 * itself as listener on creation, starts the instance each time it becomes visible and
 * unsubscribes on destruction. Status events tint a connection indicator and set a status line,
 * and pin events fill the pin text. startIntent stores an IntentStarter that runs only once the
 * permission helper finds all runtime permissions granted. Activity results go either to that
 * starter or to pubnubSbe, and an AppUpdater prompt runs only while the activity is started.
 */
package com.norrotor.sfr.autodiag.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.javiersantos.appupdater.AppUpdater;
import com.google.android.material.snackbar.Snackbar;
import com.norrotor.pubnub.IntentStarter;
import com.norrotor.pubnub.PubnubListener;
import com.norrotor.pubnub.PubnubSBE;
import com.norrotor.pubnub.event.PinEvent;
import com.norrotor.pubnub.event.PubnubMessageEvent;
import com.norrotor.sfr.autodiag.R;
import com.norrotor.sfr.autodiag.utils.ColorUtils;

import permissions.dispatcher.PermissionUtils;

import timber.log.Timber;

public class MainActivity extends AppCompatActivity implements PubnubListener {

  /**
   * Request code checked in onActivityResult; a result under it reruns the stored IntentStarter
   * instead of going to pubnubSbe.
   */
  public static final int PERMISSION_WRITE_SYSTEM = 1001;

  private PubnubSBE pubnubSbe;
  /**
   * Set by startIntent; startTest and onActivityResult use it and assume startIntent ran first.
   */
  private IntentStarter intentStarter;

  private TextView tvPin;
  private View pinProgressBar;

  private TextView tvConnectionState;
  private View connectionIndicator;

  private AppUpdater appUpdater;

  public static void start(Context context) {
    context.startActivity(getStartIntent(context));
  }

  public static Intent getStartIntent(Context context) {
    return new Intent(context, MainActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // Keeps the display on while this window is shown.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    pubnubSbe = PubnubSBE.get();

    // Update prompt with empty dismiss and do-not-show-again labels that cannot be cancelled; it
    // checks only between onStart and onStop.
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

    Point size = new Point();
    getWindowManager().getDefaultDisplay().getSize(size);

    initView();
    // Called after initView so the views touched by the callbacks already exist; undone by
    // unsubscribe in onDestroy.
    pubnubSbe.subscribe(this);
  }

  private void initView() {
    tvConnectionState = findViewById(R.id.tv_connection);
    connectionIndicator = findViewById(R.id.view_connection);
    tvPin = findViewById(R.id.tv_pin);
    pinProgressBar = findViewById(R.id.pg_pin);

    ((TextView) findViewById(R.id.tv_diag)).setText(Html.fromHtml(getResources().getString(R.string.main_code_text)));
  }

  @Override
  protected void onStart() {
    super.onStart();
    appUpdater.start();
    pubnubSbe.start();
  }

  @Override
  protected void onStop() {
    super.onStop();
    appUpdater.stop();
  }


  /**
   * Maps the status to indicator color, progress and pin visibility, and status text. Statuses
   * without a case leave iconResource at 0, so color and visibility stay as they were. Text is
   * event.message when present, else the case's string, else status.text(). For example,
   * RECONNECTING with no message sets no string, so status.text() is shown.
   */
  @Override
  public void onMessageReceived(final PubnubMessageEvent event) {
    Timber.i("pubnub state %s", event.status.name());
    String stateString = null;
    int iconResource = 0;

    switch (event.status) {
      case SUBSCRIPTION_CONNECTING:
        stateString = getResources().getString(R.string.state_connecting);
        pinProgressBar.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the pin's layout space while the progress bar shows.
        tvPin.setVisibility(View.INVISIBLE);
        iconResource = R.color.statusConnecting;
        break;
      case SUBSCRIPTION_RECONNECTING:
        pinProgressBar.setVisibility(View.VISIBLE);
        tvPin.setVisibility(View.INVISIBLE);
        iconResource = R.color.statusConnecting;
        break;
      case SUBSCRIPTION_IDLE:
        stateString = getResources().getString(R.string.state_idle);
        tvPin.setVisibility(View.VISIBLE);
        pinProgressBar.setVisibility(View.GONE);
        iconResource = R.color.statusConnected;
        break;
      case SUBSCRIPTION_PAIRING:
        stateString = getResources().getString(R.string.state_pairing);
        iconResource = R.color.statusConnected;
        break;
      case SUBSCRIPTION_CONNECTED:
        stateString = getResources().getString(R.string.state_connected);
        iconResource = R.color.statusConnected;
        break;
      case SUBSCRIPTION_DISCONNECTED:
        iconResource = R.color.statusDisconnected;
        break;
      case SENDING_SUCCESS:
        iconResource = R.color.statusConnected;
        break;
    }

    if (iconResource != 0) {
      ColorUtils.tint(connectionIndicator, ContextCompat.getColor(this, iconResource));
    }

    if (event.message == null) {
      if (stateString != null) {
        tvConnectionState.setText(stateString);
      } else {
        tvConnectionState.setText(event.status.text());
      }
    } else {
      tvConnectionState.setText(event.message);
    }
  }

  /**
   * Only status OK shows the pin; any other status replaces it with the no-connection text.
   */
  @Override
  public void onNewPin(final PinEvent event) {
    if (event.status.equals(PinEvent.Status.OK)) {
      tvPin.setText(event.pin);
    } else {
      tvPin.setText(R.string.noConnection);
    }
  }


  /**
   * startTest runs at once if all permissions are held, otherwise only after the user grants them
   * in onRequestPermissionsResult.
   */
  @Override
  public void startIntent(IntentStarter intentStarter) {
    this.intentStarter = intentStarter;
    MainActivityPermissionsDispatcher.startTestWithPermissionCheck(this);
  }

  public void startTest() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      intentStarter.with(this);
    } else {
      intentStarter.with(this);
    }
  }


  /**
   * The helper reacts only to its own request code, but the snackbar appears for any request whose
   * grants are not all given.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    if (!PermissionUtils.verifyPermissions(grantResults)) {
      showPermissionsSnackBar();
    }
  }

  /**
   * Only results under PERMISSION_WRITE_SYSTEM go to the stored starter; every other result goes
   * to pubnubSbe.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == PERMISSION_WRITE_SYSTEM) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        intentStarter.with(this);
      } else {
        intentStarter.with(this);
      }
    } else {

      pubnubSbe.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * The retry action reruns the whole permission check, which may prompt again or start the test
   * directly.
   */
  public void showPermissionsSnackBar() {
    Snackbar snackbar =
        Snackbar.make(findViewById(R.id.main_layout), R.string.permissions_error, Snackbar.LENGTH_INDEFINITE);
    snackbar.setAction(R.string.permissions_retry, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MainActivityPermissionsDispatcher.startTestWithPermissionCheck(MainActivity.this);
      }
    });
    snackbar.show();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    pubnubSbe.unsubscribe();
  }

  /**
   * pubnubSbe gets each key first; super sees only keys it does not consume.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return pubnubSbe.onKeyDown(this, keyCode, event) ||
        super.onKeyDown(keyCode, event);
  }

  /**
   * Empty body, so the back key does not close this screen.
   */
  @Override
  public void onBackPressed() {

  }
}
