package com.norrotor.healthcheck;

import static com.norrotor.healthcheck.Drive.back;
import static com.norrotor.healthcheck.Drive.idle;
import static com.norrotor.healthcheck.Drive.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.norrotor.healthcheck.activity.TestLauncher;
import com.norrotor.pubnub.IntentStarter;
import com.norrotor.pubnub.PubnubSBE;
import com.norrotor.pubnub.callback.publisher.PubnubPublisher;
import com.norrotor.pubnub.callback.subscriber.SubscriptionCallback;
import com.norrotor.sfr.autodiag.R;
import com.norrotor.sfr.autodiag.ui.MainActivity;
import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** MainActivity's end of a remote session; this test stands where PubNub carries the operator's messages. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSessionTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<Object[]> published = new LinkedBlockingQueue<>();
    private ActivityController<MainActivity> main;

    @Before
    public void startOffline() {
        // Offline, PubnubSBE.start() makes no PIN and opens no connection. Its singleton outlives
        // earlier tests' applications, so the application starts it again.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        ReflectionHelpers.setStaticField(PubnubSBE.class, "INSTANCE", null);
        app.onCreate();
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void deniedPermissionsShowTheSnackbarWhoseRetryAsksAgain() {
        main.get().startIntent(new IntentStarter(new Intent(app, TestLauncher.class)));
        ShadowActivity.PermissionsRequest asked = shadowOf(main.get()).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        idle();
        assertEquals(app.getString(R.string.permissions_error), text(com.google.android.material.R.id.snackbar_text));
        main.get().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertNotSame(asked, shadowOf(main.get()).getLastRequestedPermission());
    }

    @Test
    public void aTestListRunsAtOnceAndAllResultsArePublished() throws Exception {
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        PubnubPublisher publisher = ReflectionHelpers.getField(PubnubSBE.get(), "publisher");
        ReflectionHelpers.setField(publisher, "pubnub", new Pubnub("pub", "sub", true) {
            @Override
            public void publish(String channel, JSONObject message, Callback callback) {
                published.add(new Object[]{channel, message, callback});
            }
        });
        publisher.setPin("K0042");
        SubscriptionCallback device = ReflectionHelpers.getField(ReflectionHelpers.getField(PubnubSBE.get(), "subscriber"), "subscriptionCallback");
        device.successCallback("K0042_device", "{\"init\":\"1\",\"uuid\":\"U1\"}");
        sent("{\"init\":\"1\",\"uuid\":\"U1\"}");

        device.successCallback("K0042_device", "{\"uuid\":\"U1\",\"procedureId\":\"P1\",\"source\":\"S1\",\"testList\":["
                + "{\"testName\":\"NO_SUCH_TEST\"},{\"testName\":\"DEVICE_MODEL\",\"params\":[{\"name\":\"n\",\"value\":\"1\",\"type\":\"double\"}]}]}");
        idle();
        assertEquals(app.getString(R.string.pubnub_message_starting_test), text(R.id.tv_connection));
        ActivityController<? extends Activity> launcher = start(main);
        back(launcher, start(launcher));
        back(main, launcher);
        sent("{\"resultList\":[{\"result\":6,\"reason\":106,\"valueArray\":[],\"testName\":\"NO_SUCH_TEST\"},"
                + "{\"result\":5,\"valueArray\":[{\"value\":\"robolectric\"}],\"testName\":\"DEVICE_MODEL\"}],"
                + "\"uuid\":\"U1\",\"procedureId\":\"P1\",\"source\":\"S1\"}");

        device.successCallback("K0042_device", "{\"uuid\":\"U1\",\"testList\":[{\"testName\":\"DEVICE_MODEL\"}]}");
        idle();
        launcher = start(main);
        back(launcher, start(launcher));
        back(main, launcher);
        assertEquals(app.getString(R.string.pubnub_message_sending), text(R.id.tv_connection));
        assertFalse(sent("{\"resultList\":[{\"result\":5,\"valueArray\":[{\"value\":\"robolectric\"}],\"testName\":\"DEVICE_MODEL\"}],\"uuid\":\"U1\"}")
                .contains("procedureId"));
        assertEquals(app.getString(R.string.pubnub_message_send_success), text(R.id.tv_connection));
    }

    /** Checks the next message the app published on the browser channel, reports it sent, and returns it. */
    private String sent(String expected) throws InterruptedException {
        Object[] message = published.poll(10, TimeUnit.SECONDS);
        assertEquals("K0042_browser", message[0]);
        assertEquals(expected, message[1].toString());
        ((Callback) message[2]).successCallback((String) message[0], "[1,\"Sent\",\"1\"]");
        idle();
        return message[1].toString();
    }

    private String text(int id) {
        return ((TextView) main.get().findViewById(id)).getText().toString();
    }
}
