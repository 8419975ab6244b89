/*
 * Shows a four-page guide to the app widgets in a ViewPager with a dot indicator, plus a button
 * that either moves to the next page or, on the last page, leaves the screen. onViewCreated builds
 * the step list, gives it to WidgetGuidePagerAdapter and links the pager to the indicator. From
 * then on, updateNavigation keeps the button's label and icon in step with the selected page.
 * guideSteps is shared by the adapter, onNextGuide and updateNavigation, so its size decides both
 * the page count and which page counts as the last.
 */
package com.valnonix.realtimeweather.ui.widget_guide;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valnonix.realtimeweather.ui.customviews.CirclePageIndicatorLockScreen;
import com.mobiweatherteam.weatherreport.radar.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment used to display the guide to app widgets.
 */
public class AppWidgetsGuideFragment extends Fragment {

    @BindView(R.id.pager_widget_guide)
    ViewPager pagerWidgetGuide;
    @BindView(R.id.circle_pager)
    CirclePageIndicatorLockScreen circlePager;
    @BindView(R.id.tv_next_guide)
    TextView tvNextGuide;
    @BindView(R.id.iv_next_guide)
    AppCompatImageView ivNextGuide;

    private WidgetGuidePagerAdapter adapter;
    /**
     * buildGuideSteps fills this list, and the adapter receives the same list, so it must be built
     * before the adapter is created.
     */
    private List<WidgetGuide> guideSteps = new ArrayList<>();
    private Unbinder unbinder;

    /**
     * Return new instance of {@link AppWidgetsGuideFragment}.
     *
     * @return {@link AppWidgetsGuideFragment}.
     */
    public static AppWidgetsGuideFragment newInstance() {
        Bundle args = new Bundle();
        AppWidgetsGuideFragment fragment = new AppWidgetsGuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_widget_guide, container, false);
        // The @BindView fields stay null until this call returns, and unbind in onDestroyView
        // clears them again.
        unbinder = ButterKnife.bind(this, layout);

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        circlePager.setStrokeColor(Color.BLUE);
        circlePager.setFillColor(Color.BLUE);
        // The steps must exist before the adapter is created, because getCount reads their size.
        buildGuideSteps();
        // The adapter gets the activity's fragment manager rather than the fragment's child
        // manager, so page fragments are managed at the activity level.
        adapter = new WidgetGuidePagerAdapter(getActivity().getSupportFragmentManager(), guideSteps);
        pagerWidgetGuide.setAdapter(adapter);
        circlePager.setViewPager(pagerWidgetGuide);
        // The listener added below fires only on later page changes, so the first page's label and
        // icon are set here by hand.
        updateNavigation(0);
        pagerWidgetGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // empty
            }

            @Override
            public void onPageSelected(int position) {
                updateNavigation(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // empty
            }
        });
    }

    private void buildGuideSteps() {
        // Clearing first keeps the list at four entries when the view is created again, because
        // onViewCreated runs once per new view.
        guideSteps.clear();
        guideSteps.add(new WidgetGuide(getString(R.string.lbl_guide_app_widgets_step_0), R.drawable.guide_step_0));
        guideSteps.add(new WidgetGuide(getString(R.string.lbl_guide_app_widgets_step_1), R.drawable.guide_step_1));
        guideSteps.add(new WidgetGuide(getString(R.string.lbl_guide_app_widgets_step_2), R.drawable.guide_step_2));
        guideSteps.add(new WidgetGuide(getString(R.string.lbl_guide_app_widgets_step_3), R.drawable.guide_step_3));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; the fragment object can outlive its view.
        unbinder.unbind();
    }

    @OnClick(R.id.ll_next_page)
    void onNextGuide() {
        // With four steps the last index is 3. On page 3 a click closes the screen through the
        // activity's back handling; on any earlier page the pager moves forward one page, which
        // fires onPageSelected and so updateNavigation.
        if (pagerWidgetGuide.getCurrentItem() == guideSteps.size() - 1) {
            getActivity().onBackPressed();
        } else {
            pagerWidgetGuide.setCurrentItem(pagerWidgetGuide.getCurrentItem() + 1);
        }
    }

    private void updateNavigation(int position) {
        // With four steps, position 3 shows the got-it label with a check icon, and positions 0 to
        // 2 show next with a right arrow.
        if (position == guideSteps.size() - 1) {
            tvNextGuide.setText(getString(R.string.lbl_ok_got_it));
            ivNextGuide.setImageResource(R.drawable.ic_check_black_24dp);
        } else {
            tvNextGuide.setText(getString(R.string.lbl_next));
            ivNextGuide.setImageResource(R.drawable.ic_arrow_right_black_24dp);
        }
    }

    /**
     * Intentionally empty; consumes clicks on the container.
     */
    @OnClick(R.id.rl_container)
    void fakeClick() {

    }
}
