package com.norrotor.healthcheck.activity.tests.audio;

import static org.junit.Assert.assertEquals;

import com.norrotor.healthcheck.activity.tests.DeviceJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTestTest {

  @Test
  public void headsetPluggedListenedToAndRemovedIsConfirmedByTheUser() throws Exception {
    DeviceJob job = new DeviceJob();
    job.device("media 3000");
    job.start("AUDIO_HEADSET");
    job.device("headset plug");
    job.host.advance(4500);
    job.device("headset unplug");
    job.answer("YES");
    assertEquals("AUDIO_HEADSET 0", job.results());
  }

  @Test
  public void headsetRemovedBeforeTheRingtoneWasHeardFails() throws Exception {
    DeviceJob job = new DeviceJob();
    job.device("media 3000");
    job.start("AUDIO_HEADSET");
    job.device("headset plug");
    job.host.advance(1000);
    job.device("headset unplug");
    assertEquals("AUDIO_HEADSET 1 203", job.results());
  }

  @Test
  public void microphoneRecordingIsPlayedBackAndJudgedGood() throws Exception {
    DeviceJob job = new DeviceJob();
    job.device("media 3000");
    job.start("AUDIO_MICROPHONE", "timeout:double=2");
    job.host.advance(2000 + 3000 + 500);
    job.answer("YES");
    assertEquals("AUDIO_MICROPHONE 0", job.results());
  }
}
