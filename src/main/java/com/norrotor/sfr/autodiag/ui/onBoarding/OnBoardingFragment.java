/*
 * Renders one onboarding page chosen by the position stored in its arguments. init fills the
 * title, image, message and page indicators, and onViewCreated shows either a next or a finish
 * button. Both buttons call OnBoardingActivity.next with the same position, so the host decides
 * whether to advance or leave.
 */
package com.norrotor.sfr.autodiag.ui.onBoarding;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrotor.sfr.autodiag.R;
import com.norrotor.sfr.autodiag.ui.base.BaseFragment;

public class OnBoardingFragment extends BaseFragment {
  static final String EXTRA_POSITION = "EXTRA_POSITION";

  /**
   * The position travels in the arguments bundle, so a recreated fragment still knows its page.
   */
  public static OnBoardingFragment newInstance(int position) {
    Bundle args = new Bundle();
    args.putInt(OnBoardingFragment.EXTRA_POSITION, position);
    OnBoardingFragment fragment = new OnBoardingFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after BaseFragment has inflated the layout; 0 is used if the key is absent.
    final int position = getArguments().getInt(EXTRA_POSITION, 0);
    init(view, position);

    View nextButton = view.findViewById(R.id.btn_next);
    View finishButton = view.findViewById(R.id.btn_finish);
    // The last page (position 2 with STEPS = 3) gets the finish button; earlier pages get next.
    if (position >= (OnBoardingPagerAdapter.STEPS - 1)) {
      nextButton.setVisibility(View.GONE);
      finishButton.setVisibility(View.VISIBLE);
      finishButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ((OnBoardingActivity) getActivity()).next(position);
        }
      });
    } else {
      finishButton.setVisibility(View.GONE);
      nextButton.setVisibility(View.VISIBLE);
      nextButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ((OnBoardingActivity) getActivity()).next(position);
        }
      });
    }
  }

  /**
   * Only positions 0 to 2 have content and any other position throws, so STEPS cannot grow without
   * a new case here.
   */
  private void init(View rootView, int position) {
    ImageView ivStep = rootView.findViewById(R.id.iv_step);
    TextView tvTitle = rootView.findViewById(R.id.tv_title);
    TextView tvMessage = rootView.findViewById(R.id.tv_message);
    View indicator1 = rootView.findViewById(R.id.indicator_1);
    View indicator2 = rootView.findViewById(R.id.indicator_2);
    View indicator3 = rootView.findViewById(R.id.indicator_3);

    String title;
    int image;
    String message;
    switch (position) {
      case 0: {
        title = getResources().getString(R.string.onboarding_1_title);
        image = R.drawable.img_step_01;
        message = getResources().getString(R.string.onboarding_1_text);
      }
      break;
      case 1: {
        title = getResources().getString(R.string.onboarding_2_title);
        image = R.drawable.img_step_02;
        message = getResources().getString(R.string.onboarding_2_text);
      }
      break;
      case 2: {
        title = getResources().getString(R.string.onboarding_3_title);
        image = R.drawable.img_step_03;
        message = getResources().getString(R.string.onboarding_3_text);
      }
      break;
      default:
        throw new RuntimeException("unsupported position");
    }

    // Disables exactly the current page's indicator and enables the others; for example, position
    // 1 disables indicator2.
    indicator1.setEnabled(position != 0);
    indicator2.setEnabled(position != 1);
    indicator3.setEnabled(position != 2);

    tvTitle.setText(title);
    // Message resources hold HTML markup rendered as styled text, while the title is set as plain
    // text.
    tvMessage.setText(Html.fromHtml(message));
    ivStep.setImageResource(image);
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_onboarding;
  }
}
