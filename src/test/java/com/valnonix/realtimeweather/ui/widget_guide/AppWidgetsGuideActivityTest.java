/*
 * Exercises AppWidgetsGuideActivity while one transparent 4x1 widget is placed. The test checks
 * the ad slot, the four-step guide opened from the first list row, and the opacity screen opened
 * from the second row. Native graphics mode lets the test read real pixels from the widget's
 * background bitmap. Each click is followed by idling the main looper so that screen changes,
 * broadcasts and widget redraws finish first. Opacity is checked in four places: the preview's
 * alpha, the saved WidgetSettings value, the update broadcast, and the alpha drawn into the
 * widget's background.
 */
package com.valnonix.realtimeweather.ui.widget_guide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.valnonix.realtimeweather.TestSupport.prepareDevice;
import static com.valnonix.realtimeweather.TestSupport.saveAddress;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.mobiweatherteam.weatherreport.radar.widget.R;
import com.valnonix.realtimeweather.ui.widgets.WidgetHost;
import com.valnonix.realtimeweather.ui.widgets.WidgetSettings;
import com.valnonix.realtimeweather.ui.widgets.transparent.WidgetTransparentProvider_4x1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHost.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppWidgetsGuideActivityTest {

    @Test
    public void guideStepsToOkGotItAndOpacityApplyRedrawsTheTransparentWidgets() throws Exception {
        prepareDevice();
        Application context = RuntimeEnvironment.getApplication();
        saveAddress("Paris", 48.8566, 2.3522);
        // Only the transparent provider stays registered, so the update broadcast after apply
        // targets that provider alone.
        WidgetHost.keepProviders(context, WidgetTransparentProvider_4x1.class);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // The widget id is kept to match it against EXTRA_APPWIDGET_IDS in the update broadcast.
        int widget = widgets.createWidget(WidgetTransparentProvider_4x1.class, R.layout.view_widget_transparent_4x1);

        AppWidgetsGuideActivity activity = Robolectric.buildActivity(AppWidgetsGuideActivity.class).setup().get();
        // Lets the ad load, which is posted to the main looper, complete before the slot's
        // visibility is checked.
        idle();
        RecyclerView list = activity.findViewById(R.id.rv_app_widgets);
        // The banner shows in the ad slot once loaded.
        FrameLayout ads = activity.findViewById(R.id.fr_ads_container);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, ads.getChildAt(0).getVisibility());

        // The guide: Next through four steps, "OK, got it" on the last, which closes the guide.
        list.getChildAt(0).performClick();
        idle();
        ViewPager pager = activity.findViewById(R.id.pager_widget_guide);
        TextView next = activity.findViewById(R.id.tv_next_guide);
        assertEquals(4, pager.getAdapter().getCount());
        // Three Next taps move the pager from page 0 to page 3 of the four pages. The label is
        // checked before each tap.
        for (int step = 0; step < 3; step++) {
            assertEquals("Next", next.getText().toString());
            activity.findViewById(R.id.ll_next_page).performClick();
            idle();
        }
        assertEquals(3, pager.getCurrentItem());
        assertEquals("OK, got it", next.getText().toString());
        // The fourth tap lands on the last page, where the label reads "OK, got it". The guide
        // closes, so the pager is no longer found in the view hierarchy.
        activity.findViewById(R.id.ll_next_page).performClick();
        idle();
        assertNull(activity.findViewById(R.id.pager_widget_guide));

        // Opacity: the preview follows the bar; apply saves it and asks the placed widgets to redraw.
        list.getChildAt(1).performClick();
        idle();
        SeekBar bar = activity.findViewById(R.id.seek_bar_opacity);
        assertEquals(5, bar.getProgress());
        // The preview alpha follows the bar as progress divided by 100: 40 becomes 0.4.
        bar.setProgress(40);
        assertEquals(0.4f, activity.findViewById(R.id.iv_background_preview).getAlpha(), 0.001f);
        activity.findViewById(R.id.btn_apply).performClick();
        idle();
        assertEquals(0.4f, WidgetSettings.getTransparency(context), 0.001f);
        // Robolectric records every sent broadcast. The last one is taken because it is the one
        // the apply button sent.
        List<Intent> broadcasts = shadowOf(context).getBroadcastIntents();
        Intent update = broadcasts.get(broadcasts.size() - 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        assertEquals(new ComponentName(context, WidgetTransparentProvider_4x1.class), update.getComponent());
        assertArrayEquals(new int[]{widget}, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        // The widget's background is drawn at the applied opacity: 0.4 is alpha 102, give or take
        // the gradient's own rounding.
        ImageView background = widgets.getViewFor(widget).findViewById(R.id.iv_background_widget);
        // 0.4 × 255 = 102, and the delta of 1 accepts values from 101 to 103.
        assertEquals(102, Color.alpha(((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0)), 1);
    }

    /**
     * Runs every task queued on the main looper, which is where the activity's and the widgets'
     * posted work runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
