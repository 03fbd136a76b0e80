/*
 * Drives the app from its launcher entry through the setup screen, the onboarding pages and into
 * the main screen under Robolectric. Every test starts from a fresh launch in startApp, then finds
 * views by id string on whichever activity is on top and taps them. Expected texts come from the
 * app's string resources. Resources holding markup are first reduced to their visible text, so the
 * comparison is with what the view shows.
 */
package com.norrotor.sfr.autodiag.ui.onBoarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrotor.pubnub.event.PubnubStatus;
import com.norrotor.sfr.autodiag.R;
import com.norrotor.sfr.autodiag.ui.MainActivity;
import com.norrotor.start.Host;
import com.norrotor.start.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The app started as Android starts it: setup screen, onboarding pager, main screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstScreensTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Host host = new Host();

  @Before
  public void startApp() {
    // Launching with the package's launch intent checks that the manifest's launcher entry opens
    // SetupActivity, instead of naming the activity directly. settle() runs before any test looks
    // at the screen.
    host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    host.settle();
  }

  private TextView shown(String id) {
    return (TextView) Views.find(host.top(), id);
  }

  /**
   * Html.fromHtml drops the tags, so a resource such as bold or linked text compares equal to the
   * plain text its TextView displays.
   */
  private String html(int res) {
    return Html.fromHtml(app.getString(res)).toString();
  }

  private void tap(String id) throws InterruptedException {
    Views.tap(Views.find(host.top(), id));
    // Every tap is followed by advance(500), which lets the work the tap started finish before the
    // next lookup. Without it the next find could run against the previous screen or page.
    host.advance(500);
  }

  @Test
  public void setupShowsItsTextsAndStartButton() {
    assertTrue(host.top() instanceof SetupActivity);
    assertEquals(html(R.string.setup_availability), shown("tv_availability").getText().toString());
    assertEquals(html(R.string.setup_sav), shown("tv_sav").getText().toString());
    assertEquals(app.getString(R.string.setup_start), shown("btn_start").getText().toString());
  }

  @Test
  public void startOpensOnboardingPageOne() throws Exception {
    tap("btn_start");
    assertTrue(host.top() instanceof OnBoardingActivity);
    // A stack size of 1 shows that SetupActivity was finished, not just covered by the onboarding
    // screen.
    assertEquals(1, host.stack().size());
    assertEquals(app.getString(R.string.onboarding_1_title), shown("tv_title").getText().toString());
    assertEquals(html(R.string.onboarding_1_text), shown("tv_message").getText().toString());
    assertEquals(R.drawable.img_step_01, Views.pictureRes((ImageView) Views.find(host.top(), "iv_step")));
    assertNotNull(shown("btn_next"));
  }

  @Test
  public void nextTwiceReachesPageThreeWithFinish() throws Exception {
    tap("btn_start");
    tap("btn_next");
    tap("btn_next");
    assertEquals(app.getString(R.string.onboarding_3_title), shown("tv_title").getText().toString());
    assertNotNull(shown("btn_finish"));
    // On the last page the finish button replaces the next button, and shown() is expected to
    // return null for a view that is absent.
    assertNull(shown("btn_next"));
  }

  @Test
  public void backGoesOnePageBack() throws Exception {
    tap("btn_start");
    tap("btn_next");
    // Back on page two must stay inside OnBoardingActivity and step the pager back to page one.
    host.top().onBackPressed();
    host.advance(500);
    assertTrue(host.top() instanceof OnBoardingActivity);
    assertEquals(app.getString(R.string.onboarding_1_title), shown("tv_title").getText().toString());
  }

  @Test
  public void finishOpensMainScreenWithDiagTextAndConnectionState() throws Exception {
    // No network: the main screen says so instead of reaching PubNub's servers.
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Marking both mobile and wifi as disconnected leaves no network, so the expected connection
    // text is the SUBSCRIPTION_DISCONNECTED status text. The arguments are the detailed state, the
    // type, subtype 0, available, and the state.
    for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
      shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
          type, 0, true, NetworkInfo.State.DISCONNECTED));
    }
    tap("btn_start");
    tap("btn_next");
    tap("btn_next");
    tap("btn_finish");
    assertTrue(host.top() instanceof MainActivity);
    // After finish, MainActivity is alone on the stack, so back from it cannot return to
    // onboarding.
    assertEquals(1, host.stack().size());
    assertEquals(html(R.string.main_code_text), shown("tv_diag").getText().toString());
    assertEquals(app.getString(PubnubStatus.SUBSCRIPTION_DISCONNECTED.text()),
        shown("tv_connection").getText().toString());
  }
}
