package com.norrotor.healthcheck.activity.tests.general;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.norrotor.healthcheck.activity.tests.DeviceJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GeneralFamilyTest {

    private static void hdmi(boolean plugged) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent("android.intent.action.HDMI_PLUGGED").putExtra("state", plugged));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void imeiExperimentEndsAndHdmiPlugThenUnplugAsksItsQuestion() {
        DeviceJob run = new DeviceJob().start("GENERAL_IMEI_EXPERIMENT", "GENERAL_HDMI_TEST");
        hdmi(true);
        hdmi(false);
        run.host.settle();

        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Was TV showing test text?", shadowOf(question).getMessage().toString());
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run.host.settle();
        assertEquals("GENERAL_IMEI_EXPERIMENT 0; GENERAL_HDMI_TEST 1 104", run.results());
    }

    @Test
    public void hdmiTestSeesThePlugAfterTheAppWasTwiceInTheBackground() throws Exception {
        DeviceJob run = new DeviceJob().start("GENERAL_HDMI_TEST");
        run.device("home");
        run.device("home");
        run.device("hdmi plugged");
        run.device("hdmi unplugged");
        run.answer("YES");

        assertEquals("GENERAL_HDMI_TEST 0", run.results());
    }
}
