/*
 * Robolectric tests of PubNub pairing for the main screen, run against a local relay started in
 * setUp and reached over HTTPS on 127.0.0.1. The tests read the PIN and connection state from
 * views and publish operator messages to the "<PIN>_device" channel through the relay's HTTP
 * publish path. They poll with waitFor, which both sleeps in real time for the network thread and
 * advances the main looper. A SecurityManager traps System.exit so that the end of the process
 * shows up as a recorded status. tearDown removes the trap, shuts down the PubNub client and
 * clears the singleton so each test builds a fresh one.
 */
package com.norrotor.pubnub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.norrotor.sfr.autodiag.R;
import com.norrotor.sfr.autodiag.ui.MainActivity;
import com.norrotor.stubs.relay.PubnubRelay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import timber.log.Timber;

/** Pairing over PubNub: the app's chain against the relay stand-in, in this process. */
@SuppressWarnings("removal") // SecurityManager: the app ends the process with System.exit
@RunWith(RobolectricTestRunner.class)
public class PairingTest {

    /** Records System.exit instead of ending the test JVM. */
    static class ExitTrap extends SecurityManager {
        /**
         * volatile, so a status written by an exit call on another thread is seen by the polling
         * test thread.
         */
        volatile Integer status;
        /**
         * Allows every other permission, so only exit is blocked.
         */
        @Override public void checkPermission(Permission perm) { }
        @Override public void checkExit(int s) {
            status = s;
            // Throwing stops the exit; when exit runs on the test thread, the exception reaches
            // the test, which catches it.
            throw new SecurityException("exit " + s);
        }
    }

    private final ExitTrap exit = new ExitTrap();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        PubnubRelay.start();
        System.setSecurityManager(exit);
        // A debug tree sends Timber logs to Log, where ShadowLog records them for the
        // subscription-order check.
        Timber.plant(new Timber.DebugTree());
    }

    @After
    public void tearDown() throws Exception {
        System.setSecurityManager(null);
        Timber.uprootAll();
        PubnubSBE.get().getPubnub().shutdown();
        // The singleton's INSTANCE field is set to null by reflection, so the next PubnubSBE.get()
        // builds a new client.
        java.lang.reflect.Field f = PubnubSBE.class.getDeclaredField("INSTANCE");
        f.setAccessible(true);
        f.set(null, null);
    }

    private void launch() {
        // setup() takes the activity through create, start and resume, so its views and connection
        // start before any check.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String pin() {
        return text(R.id.tv_pin);
    }

    /**
     * Runs up to 500 rounds of 20 ms real sleep plus 20 ms of main-looper time, about 10 s in all.
     * The final assert fails the test if the condition never held.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    private void waitForState(int res) throws InterruptedException {
        waitFor(() -> text(R.id.tv_connection).equals(activity.getString(res)));
    }

    private int indicator() {
        // The connection indicator colour, read from the view's background tint.
        return ViewCompat.getBackgroundTintList(activity.findViewById(R.id.view_connection)).getDefaultColor();
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL("https://127.0.0.1:" + PubnubRelay.PORT + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The operator's publish, as the remote console does it. */
    private static void publish(String channel, String json) throws Exception {
        get("/publish/pub/sub/0/" + channel + "/0/" + URLEncoder.encode(json, "UTF-8").replace("+", "%20"));
    }

    private void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // When off, there is no active network and the mobile network is down; Wi-Fi is reported
        // down in both cases.
        shadowOf(cm).setActiveNetworkInfo(on ? info(ConnectivityManager.TYPE_MOBILE, true) : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, on));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, false));
    }

    private static NetworkInfo info(int type, boolean up) {
        return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, up, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    private void launchPaired() throws Exception {
        launch();
        waitForState(R.string.state_idle);
        // The init message from uuid U1 pairs the device, and only after it does the state read as
        // pairing.
        publish(pin() + "_device", "{\"init\":true,\"uuid\":\"U1\"}");
        waitForState(R.string.state_pairing);
    }

    @Test
    public void showsPinThenIdleOnceSubscribed() throws Exception {
        launch();
        waitForState(R.string.state_idle);
        assertTrue(pin(), pin().matches("[A-HJ-NP-Z][0-9]{4}"));
        assertEquals(ContextCompat.getColor(activity, R.color.statusConnected), indicator());
        String log = ShadowLog.getLogs().toString();
        // Subscription states must be logged in order, CONNECTING before IDLE.
        assertTrue(log.indexOf("SUBSCRIPTION_CONNECTING") >= 0
                && log.indexOf("SUBSCRIPTION_CONNECTING") < log.indexOf("SUBSCRIPTION_IDLE"));
    }

    @Test
    public void withoutNetworkShowsNoConnectionAndRetries() throws Exception {
        setNetwork(false);
        launch();
        assertEquals(activity.getString(R.string.noConnection), pin());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_pin).getVisibility());
        assertEquals(activity.getString(R.string.pubnub_message_connecting_error), text(R.id.tv_connection));
        assertEquals(ContextCompat.getColor(activity, R.color.statusDisconnected), indicator());
        setNetwork(true);
        // Three seconds of main-looper time let the retry after the failed start run, now that the
        // network is back.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        waitForState(R.string.state_idle);
        assertTrue(pin().matches("[A-HJ-NP-Z][0-9]{4}"));
    }

    /** A Wi-Fi-only tablet has no mobile network info; on Wi-Fi it gets its PIN. */
    @Test
    public void wifiOnlyDeviceGetsItsPin() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No mobile info at all, with Wi-Fi connected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, true));
        launch();
        waitForState(R.string.state_idle);
        assertTrue(pin(), pin().matches("[A-HJ-NP-Z][0-9]{4}"));
    }

    @Test
    public void initPairsOtherUuidIgnoredNonJsonMalformed() throws Exception {
        launchPaired();
        // Reading the "<PIN>_browser" channel from timetoken 1 shows the answer the app published
        // after the init, carrying uuid U1.
        String answer = get("/v2/subscribe/sub/" + pin() + "_browser/0?tt=1");
        assertTrue(answer, answer.contains("\"uuid\":\"U1\""));
        // A message from another uuid is ignored, so it starts no test screen. The non-JSON string
        // that follows gives the malformed state.
        publish(pin() + "_device", "{\"uuid\":\"U2\",\"procedureId\":\"P\",\"testList\":[]}");
        publish(pin() + "_device", "\"not json\"");
        waitForState(R.string.pubnub_message_malformed);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void disconnectUnsubscribesAndEndsTheProcess() throws Exception {
        launchPaired();
        publish(pin() + "_device", "{\"uuid\":\"U1\",\"disconnect\":true}");
        waitFor(() -> exit.status != null);
        assertEquals(0, (int) exit.status);
        // After disconnect, the client has no subscribed channels.
        assertEquals(0, PubnubSBE.get().getPubnub().getSubscribedChannelsArray().length);
    }

    @Test
    public void backWhilePairedAsksThenEnds() throws Exception {
        launchPaired();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(back);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.exit_dialog_message), shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog without ending the process.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(exit.status);
        activity.dispatchKeyEvent(back);
        try {
            // The positive button ends the process, and the trapped exit throws out of the click,
            // hence the try.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
        }
        assertEquals(0, (int) exit.status);
        assertEquals(0, PubnubSBE.get().getPubnub().getSubscribedChannelsArray().length);
    }

    @Test
    public void backWithoutPinEndsAtOnce() throws Exception {
        setNetwork(false);
        launch();
        try {
            // With no network there is no PIN, so back ends the process at once without asking.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException expected) {
        }
        assertEquals(0, (int) exit.status);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
