package com.norrotor.sfr.autodiag.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets the content view from getLayoutId before subclass code runs, so subclasses may call
 * findViewById right after super.onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());
  }

  /**
   * Return the layout id, !! WARNING children should not call setContentView() themselves !!
   *
   * @return the current layout id
   */
  public abstract int getLayoutId();
}
