/*
 * Supplies the guide pages to a ViewPager, creating one PagerWidgetGuideItem for each step in the
 * list it is given.
 */
package com.valnonix.realtimeweather.ui.widget_guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class WidgetGuidePagerAdapter extends FragmentStatePagerAdapter {

    private List<WidgetGuide> guideSteps;

    WidgetGuidePagerAdapter(FragmentManager fm, List<WidgetGuide> guideSteps) {
        super(fm);
        this.guideSteps = guideSteps;
    }

    @Override
    public int getCount() {
        // The page count follows the list passed in, so changes to that list must be followed by
        // notifyDataSetChanged.
        return guideSteps.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment. FragmentStatePagerAdapter saves the state of pages that
        // leave the window and calls this again when they come back.
        return PagerWidgetGuideItem.newInstance(guideSteps.get(position));
    }

}
