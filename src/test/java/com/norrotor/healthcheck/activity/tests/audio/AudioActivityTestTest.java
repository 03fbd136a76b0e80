/*
 * Runs the audio tests through DeviceJob. Each case first runs the start program's "media 3000"
 * verb, starts a list, and then moves Host's clock forward, plugs or unplugs a headset, and
 * answers the question raised. Cases check that a repeated plug report is not taken for a removal
 * and that an early unplug fails. They also cover microphone playback, the loudspeaker sound
 * chosen among the offered answers, and that the earpiece and headset tests restore the volumes
 * they found.
 */
package com.norrotor.healthcheck.activity.tests.audio;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;

import com.norrotor.healthcheck.activity.tests.DeviceJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTestTest {

  /** A second insertion report is not a removal: the test waits for the real one. */
  @Test
  public void headsetPluggedListenedToAndRemovedIsConfirmedByTheUser() throws Exception {
    DeviceJob job = new DeviceJob();
    job.device("media 3000");
    job.start("AUDIO_HEADSET");
    job.device("headset plug");
    // 4500 ms pass with the headset in, enough here for the test to go on to wait for the removal.
    job.host.advance(4500);
    job.device("headset plug");
    // After a second "plug" the test activity is still on top, so only an unplug ends the wait.
    assertEquals(AudioActivityTest.class, job.host.top().getClass()); // still waiting for the removal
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
    // Only 1000 ms pass before the unplug, so the test fails with 1 203 and asks no question.
    job.host.advance(1000);
    job.device("headset unplug");
    assertEquals("AUDIO_HEADSET 1 203", job.results());
  }

  @Test
  public void microphoneRecordingIsPlayedBackAndJudgedGood() throws Exception {
    DeviceJob job = new DeviceJob();
    job.device("media 3000");
    job.start("AUDIO_MICROPHONE", "timeout:double=2");
    // The 2000 ms match the timeout param of 2; the further 3500 ms let the test reach the
    // question that is answered next.
    job.host.advance(2000 + 3000 + 500);
    job.answer("YES");
    assertEquals("AUDIO_MICROPHONE 0", job.results());
  }

  @Test
  public void speakerSoundIsPickedAmongTheFirstFiveListed() throws Exception {
    // Only the first five files are offered as answers: each run must play one of them.
    StringBuilder files = new StringBuilder("high_A:high_A:high_A:high_A:high_A");
    // With the 45 low_B files, the files param lists 50 names separated by colons; answer "A" must
    // then be an item of the question.
    for (int i = 0; i < 45; i++) {
      files.append(":low_B");
    }
    // Three separate jobs repeat the same list, and each one must pass on its own.
    for (int run = 0; run < 3; run++) {
      DeviceJob job = new DeviceJob();
      job.device("media 3000");
      job.start("AUDIO_LOUDSPEAKER", "files:text=" + files);
      job.host.advance(3500);
      job.answer("A");
      assertEquals("AUDIO_LOUDSPEAKER 0", job.results());
    }
  }

  @Test
  public void earpieceAndHeadsetPutTheVolumeBack() throws Exception {
    AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
    // Voice call at 2 and music at 3 before the run; both are checked again after the two tests.
    audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 2, 0);
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
    DeviceJob job = new DeviceJob();
    job.device("media 3000");
    job.start("AUDIO_EARPIECE", "AUDIO_HEADSET");
    // 10500 ms carry the earpiece test to its question before the headset test starts.
    job.host.advance(10500);
    job.answer("YES");
    job.device("headset plug");
    job.host.advance(4500);
    job.device("headset unplug");
    job.answer("YES");
    assertEquals("AUDIO_EARPIECE 0; AUDIO_HEADSET 0", job.results());
    assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
    assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
  }
}
