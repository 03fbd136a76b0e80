package com.norrotor.sfr.autodiag.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Inflates getLayoutId without attaching it to the container; a layout id of 0 makes the fragment
 * view null.
 */
public abstract class BaseFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    int layout = getLayoutId();
    return layout != 0 ? inflater.inflate(layout, container, false) : null;
  }

  /**
   * Return the layout id to inflate, or 0 to inflate no view.
   *
   * @return the current layout id
   */
  public abstract int getLayoutId();
}
