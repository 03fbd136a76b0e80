/*
 * Hosts the onboarding pager and moves between its pages. Fragments call next to advance, the last
 * page leads to MainActivity, and back steps to the previous page.
 */
package com.norrotor.sfr.autodiag.ui.onBoarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.norrotor.sfr.autodiag.R;
import com.norrotor.sfr.autodiag.ui.MainActivity;
import com.norrotor.sfr.autodiag.ui.base.BaseActivity;

public class OnBoardingActivity extends BaseActivity {

  private ViewPager pager;

  public static void start(Context context) {
    context.startActivity(new Intent(context, OnBoardingActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The view exists here because BaseActivity.onCreate has already set the layout.
    pager = findViewById(R.id.launch_pager);
    pager.setAdapter(new OnBoardingPagerAdapter(getSupportFragmentManager()));
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_onboarding;
  }

  @Override
  public void onBackPressed() {
    if (pager.getCurrentItem() > 0) {
      pager.setCurrentItem(pager.getCurrentItem() - 1);
    } else {
      super.onBackPressed();
    }
  }

  /**
   * With STEPS = 3, positions 0 and 1 advance the pager; position 2 opens MainActivity and
   * finishes, so back cannot return to onboarding.
   */
  public void next(int position) {
    if (position < (OnBoardingPagerAdapter.STEPS - 1)) {
      pager.setCurrentItem(position + 1);
    } else {
      MainActivity.start(this);
      finish();
    }
  }

}
