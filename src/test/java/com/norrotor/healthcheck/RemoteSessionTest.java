/*
 * Runs MainActivity's side of a remote session with PubNub taken out of the loop. Setup resets the
 * PubnubSBE singleton, gives it PIN K0042 and launches MainActivity through Host. paired() grants
 * every permission and swaps the publisher's Pubnub for a subclass whose publish only queues what
 * it is given. It then feeds an init message from operator U1 through the subscriber's callback,
 * as a subscription would. sent() takes each queued message, checks its channel and exact JSON,
 * and acknowledges it so the app moves on. The tests cover denied permissions, test lists and
 * their published results, and a list arriving while another runs.
 */
package com.norrotor.healthcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.norrotor.healthcheck.activity.TestLauncher;
import com.norrotor.pubnub.IntentStarter;
import com.norrotor.pubnub.PubnubSBE;
import com.norrotor.pubnub.callback.publisher.PubnubPublisher;
import com.norrotor.pubnub.callback.subscriber.SubscriptionCallback;
import com.norrotor.pubnub.event.PinEvent;
import com.norrotor.sfr.autodiag.R;
import com.norrotor.sfr.autodiag.ui.MainActivity;
import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;
import com.norrotor.start.Host;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** MainActivity's end of a remote session; this test stands where PubNub carries the operator's messages. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSessionTest {

    /**
     * The application whose onCreate setup runs again; paired() also grants its permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the overriding publish in paired() and drained in order by sent(); poll waits up
     * to 10 seconds, and a null after that fails the test.
     */
    private final BlockingQueue<Object[]> published = new LinkedBlockingQueue<>();
    private final Host host = new Host();
    private MainActivity main;

    @Before
    public void startWithAPin() {
        // PubnubSBE outlives earlier tests' applications, so this application starts it again. With a PIN
        // already made, MainActivity's start makes none, so nothing subscribes to a PubNub server.
        ReflectionHelpers.setStaticField(PubnubSBE.class, "INSTANCE", null);
        // With INSTANCE cleared, this onCreate builds a new PubnubSBE bound to this test's
        // application.
        app.onCreate();
        // An OK PinEvent stores K0042, which names the channels the test uses: K0042_device in and
        // K0042_browser out.
        PubnubSBE.get().onNewPin(new PinEvent("K0042", PinEvent.Status.OK));
        main = (MainActivity) host.launch(new Intent(app, MainActivity.class));
        host.settle();
    }

    @Test
    public void deniedPermissionsShowTheSnackbarWhoseRetryAsksAgain() {
        // Starting TestLauncher makes MainActivity request permissions first, which are still
        // ungranted here.
        main.startIntent(new IntentStarter(new Intent(app, TestLauncher.class)));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // One entry per requested permission, so every permission in the request is refused.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        host.settle();
        assertEquals(app.getString(R.string.permissions_error), text(com.google.android.material.R.id.snackbar_text));
        // Clicking the snackbar's action must make a new request, so the last request is no longer
        // the same object.
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void aTestListRunsAtOnceAndAllResultsArePublished() throws Exception {
        SubscriptionCallback device = paired();
        // The first list carries procedureId and source and holds an unknown test plus
        // DEVICE_MODEL with a double param; both are answered, and the three fields are echoed in
        // the results.
        device.successCallback("K0042_device", "{\"uuid\":\"U1\",\"procedureId\":\"P1\",\"source\":\"S1\",\"testList\":["
                + "{\"testName\":\"NO_SUCH_TEST\"},{\"testName\":\"DEVICE_MODEL\",\"params\":[{\"name\":\"n\",\"value\":\"1\",\"type\":\"double\"}]}]}");
        host.settle();
        // Read after settling and before the results are acknowledged.
        assertEquals(app.getString(R.string.pubnub_message_starting_test), text(R.id.tv_connection));
        sent("{\"resultList\":[{\"result\":6,\"reason\":106,\"valueArray\":[],\"testName\":\"NO_SUCH_TEST\"},"
                + "{\"result\":5,\"valueArray\":[{\"value\":\"robolectric\"}],\"testName\":\"DEVICE_MODEL\"}],"
                + "\"uuid\":\"U1\",\"procedureId\":\"P1\",\"source\":\"S1\"}");

        // This list has only a uuid, so the published results carry no procedureId or source.
        device.successCallback("K0042_device", "{\"uuid\":\"U1\",\"testList\":[{\"testName\":\"DEVICE_MODEL\"}]}");
        host.settle();
        // Before sent() acknowledges, the status shows sending; after the success callback it
        // shows send_success.
        assertEquals(app.getString(R.string.pubnub_message_sending), text(R.id.tv_connection));
        assertFalse(sent("{\"resultList\":[{\"result\":5,\"valueArray\":[{\"value\":\"robolectric\"}],\"testName\":\"DEVICE_MODEL\"}],\"uuid\":\"U1\"}")
                .contains("procedureId"));
        assertEquals(app.getString(R.string.pubnub_message_send_success), text(R.id.tv_connection));
    }

    /** A list that arrives while another still runs is started by MainActivity, which gets its results. */
    @Test
    public void aListArrivingWhileAnotherRunsIsPublished() throws Exception {
        SubscriptionCallback device = paired();
        // GENERAL_HDMI_TEST is still running when the second list arrives, and the next message
        // published holds only the DEVICE_MODEL results.
        device.successCallback("K0042_device", "{\"uuid\":\"U1\",\"testList\":[{\"testName\":\"GENERAL_HDMI_TEST\"}]}");
        host.settle();
        device.successCallback("K0042_device", "{\"uuid\":\"U1\",\"testList\":[{\"testName\":\"DEVICE_MODEL\"}]}");
        host.settle();
        sent("{\"resultList\":[{\"result\":5,\"valueArray\":[{\"value\":\"robolectric\"}],\"testName\":\"DEVICE_MODEL\"}],\"uuid\":\"U1\"}");
    }

    /** Paired with operator U1, what the app publishes captured; returns the callback that hands it the operator's messages. */
    private SubscriptionCallback paired() throws Exception {
        // Every permission the manifest requests is granted, so no permission prompt holds up a
        // test list.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        PubnubPublisher publisher = ReflectionHelpers.getField(PubnubSBE.get(), "publisher");
        // Only publish is overridden; channel, message and callback go to the queue and nothing is
        // sent.
        ReflectionHelpers.setField(publisher, "pubnub", new Pubnub("pub", "sub", true) {
            @Override
            public void publish(String channel, JSONObject message, Callback callback) {
                published.add(new Object[]{channel, message, callback});
            }
        });
        // Aims the publisher at K0042's channels.
        publisher.setPin("K0042");
        // The subscriber's callback, reached by reflection, is what the test calls with each
        // message that would arrive on K0042_device.
        SubscriptionCallback device = ReflectionHelpers.getField(ReflectionHelpers.getField(PubnubSBE.get(), "subscriber"), "subscriptionCallback");
        // The init message from U1 must be answered with the same JSON on the browser channel
        // before any list is sent.
        device.successCallback("K0042_device", "{\"init\":\"1\",\"uuid\":\"U1\"}");
        sent("{\"init\":\"1\",\"uuid\":\"U1\"}");
        return device;
    }

    /** Checks the next message the app published on the browser channel, reports it sent, and returns it. */
    private String sent(String expected) throws InterruptedException {
        Object[] message = published.poll(10, TimeUnit.SECONDS);
        assertEquals("K0042_browser", message[0]);
        assertEquals(expected, message[1].toString());
        ((Callback) message[2]).successCallback((String) message[0], "[1,\"Sent\",\"1\"]");
        host.settle();
        return message[1].toString();
    }

    private String text(int id) {
        // Returns the current text of the TextView with that id in MainActivity.
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
