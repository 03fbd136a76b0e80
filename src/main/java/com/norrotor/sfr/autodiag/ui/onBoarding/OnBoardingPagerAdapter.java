/*
 * Supplies the onboarding pager with STEPS page fragments, each built from its position; STEPS
 * also tells the activity and fragments which page is last.
 */
package com.norrotor.sfr.autodiag.ui.onBoarding;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class OnBoardingPagerAdapter extends FragmentStatePagerAdapter {
  public static final int STEPS = 3;

  public OnBoardingPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment getItem(int position) {
    return OnBoardingFragment.newInstance(position);
  }

  @Override
  public int getCount() {
    return STEPS;
  }
}
