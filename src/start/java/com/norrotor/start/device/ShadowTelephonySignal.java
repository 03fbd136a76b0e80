package com.norrotor.start.device;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Robolectric's TelephonyManager, with Android's start of a signal-strength listener: it is told
 * the current strength ({@code signal}) as it registers. Registered in robolectric.properties.
 */
@Implements(TelephonyManager.class)
public class ShadowTelephonySignal extends ShadowTelephonyManager {

  @Implementation
  @Override
  protected void listen(PhoneStateListener listener, int events) {
    // The listener is registered first, and only then told the strength.
    super.listen(listener, events);
    // This applies only when signal strengths were asked for and a strength is set. Otherwise the
    // listener hears nothing here.
    if ((events & PhoneStateListener.LISTEN_SIGNAL_STRENGTHS) != 0 && getSignalStrength() != null) {
      listener.onSignalStrengthsChanged(getSignalStrength());
    }
  }
}
