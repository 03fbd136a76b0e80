package com.norrotor.start.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * Robolectric's Bluetooth adapter, but enable() and disable() switch it as Android does: through
 * the turning state to on or off, each change broadcast (ACTION_STATE_CHANGED with the state and
 * the previous one). Registered in robolectric.properties.
 */
@Implements(BluetoothAdapter.class)
public class ShadowBluetoothSwitch extends ShadowBluetoothAdapter {

  @Implementation
  @Override
  protected boolean enable() {
    return turn(BluetoothAdapter.STATE_TURNING_ON, BluetoothAdapter.STATE_ON);
  }

  @Implementation
  @Override
  protected boolean disable() {
    return turn(BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF);
  }

  private boolean turn(int turning, int state) {
    // If the adapter is already in the target state, nothing changes and nothing is broadcast, yet
    // true is still returned. Otherwise there are two steps, e.g. STATE_OFF 10 to TURNING_ON 11 to
    // ON 12, giving two broadcasts.
    for (int next : getState() == state ? new int[0] : new int[] {turning, state}) {
      // The previous state must be read before setState.
      int previous = getState();
      setState(next);
      RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
          .putExtra(BluetoothAdapter.EXTRA_STATE, next).putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, previous));
    }
    return true;
  }
}
