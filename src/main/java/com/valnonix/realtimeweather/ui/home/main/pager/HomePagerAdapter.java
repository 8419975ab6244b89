/*
 * Supplies the home screen's view pager with its weather tab pages and their titles: Now, Hourly
 * and Daily, or four tabs when radar mode puts a radar tab first. The page count lives in a static
 * field that each constructor resets from radar mode. setAddress stores the address and calls
 * notifyDataSetChanged. The pager then calls getItemPosition for each live page, which pushes the
 * stored address into that page and keeps it in place, so pages are updated rather than rebuilt.
 */
package com.valnonix.realtimeweather.ui.home.main.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jndwork.weathersdk.models.Address;
import com.valnonix.realtimeweather.AppConfig;
import com.valnonix.realtimeweather.ui.home.tabRadar.TabRadarFragment;
import com.valnonix.realtimeweather.ui.home.tabdaily.DailyFragment;
import com.valnonix.realtimeweather.ui.home.tabhourly.HourlyFragment;
import com.valnonix.realtimeweather.ui.home.tabnow.NowFragment;
import com.mobiweatherteam.weatherreport.radar.widget.R;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    /**
     * This is static and shared by all instances. Each constructor sets it from radar mode.
     */
    private static int pageCount = 3;
    /**
     * Null until setAddress is called, and pages that are refreshed before then receive null.
     */
    private Address address;

    public HomePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        // Radar mode puts a radar tab in front of the other tabs
        pageCount = AppConfig.radarMode ? 4 : 3;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions map to fragments by radar mode; for example, with radar mode on, position 1
        // gives NowFragment. A position outside the mode's range falls through to null.
        if (!AppConfig.radarMode) {
            switch (position) {
                case 0:
                    return NowFragment.newInstance();
                case 1:
                    return HourlyFragment.newInstance();
                case 2:
                    return DailyFragment.newInstance();
            }
        } else {
            switch (position) {
                case 0:
                    return TabRadarFragment.newInstance();
                case 1:
                    return NowFragment.newInstance();
                case 2:
                    return HourlyFragment.newInstance();
                case 3:
                    return DailyFragment.newInstance();
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        // Reads the static count, so the mode in effect when the most recently constructed adapter
        // was made decides the count for every instance.
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same position mapping as getItem, are trimmed, and are null when there
        // is no context or the position is out of range.
        if (context != null) {
            if (!AppConfig.radarMode) {
                switch (position) {
                    case 0:
                        return context.getString(R.string.now).trim();
                    case 1:
                        return context.getString(R.string.hourly).trim();
                    case 2:
                        return context.getString(R.string.daily).trim();
                }
            } else {
                switch (position) {
                    case 0:
                        return context.getString(R.string.lbl_radar).trim();
                    case 1:
                        return context.getString(R.string.now).trim();
                    case 2:
                        return context.getString(R.string.hourly).trim();
                    case 3:
                        return context.getString(R.string.daily).trim();
                }
            }
        }
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof NowFragment) {
            ((NowFragment) object).showAddress(address);
        } else if (object instanceof HourlyFragment) {
            ((HourlyFragment) object).loadAddress(address);
        } else if (object instanceof DailyFragment) {
            ((DailyFragment) object).loadAddress(address);
        } else if (object instanceof TabRadarFragment) {
            ((TabRadarFragment) object).setAddress(address);
        }
        // The inherited PagerAdapter result is POSITION_UNCHANGED, so after the address is pushed
        // above, the page stays where it is instead of being destroyed and recreated.
        return super.getItemPosition(object);
    }

    /**
     * Stores the address and then calls notifyDataSetChanged(), so the new value is in place before the pages read
     * it.
     */
    public void setAddress(Address address) {
        this.address = address;
        notifyDataSetChanged();
    }

    public Address getAddress() {
        return address;
    }
}
