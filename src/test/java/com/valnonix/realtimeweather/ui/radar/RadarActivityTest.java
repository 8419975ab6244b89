/*
 * Checks RadarActivity's web radar: the page and layer it loads from saved preferences, how the
 * layer menu switches layers, how a unit change and a reload update the WebView, and that nothing
 * loads without a network. Each test saves a current address, passes its id as ADDRESS_ID, and
 * reads the WebView's last loaded URL through its shadow. No weather server is started here; the
 * local idle runs only main-looper tasks that are already due.
 */
package com.valnonix.realtimeweather.ui.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jndwork.weathersdk.WeatherSdk;
import com.mobiweatherteam.weatherreport.radar.widget.R;
import com.valnonix.realtimeweather.models.eventbus.EventSettings;
import com.valnonix.realtimeweather.models.eventbus.MessageEventSettings;
import com.valnonix.realtimeweather.preferences.AppPreferences;
import com.valnonix.realtimeweather.ui.radar.menu.RadarMenuView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RadarActivityTest {

    /**
     * Base page for the saved coordinates; the expected URLs append layer and unit parameters to
     * it.
     */
    private static final String PAGE = "https://embed.windy.com/embed2.html?lat=48.85&lng=2.35";

    @Test
    public void radarLoadsTheSavedLayerInTheSavedUnitsAndFollowsMenuUnitsAndReload() {
        Context context = RuntimeEnvironment.getApplication();
        long addressId = WeatherSdk.getInstance().getAddressRepository().saveCurrentAddress("Paris", 48.85, 2.35);
        AppPreferences preferences = AppPreferences.getInstance();
        // The TEMPERATURE layer with Celsius yields overlay=temp&metric=C on first load; inHg is
        // saved now so it is the unit used once pressure is picked.
        preferences.setRadarType("TEMPERATURE");
        preferences.setFahrenheit(false);
        preferences.setPressureMetric("inHg");

        ActivityController<RadarActivity> controller = Robolectric.buildActivity(RadarActivity.class,
                new Intent(context, RadarActivity.class).putExtra("ADDRESS_ID", addressId)).setup();
        idle();
        RadarActivity activity = controller.get();
        WebView webView = activity.findViewById(R.id.web_view_radar);
        TextView label = activity.findViewById(R.id.tv_type_radar);
        assertEquals(PAGE + "&overlay=temp&metric=C", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Temperature", label.getText().toString());

        // The layer menu lists the eight web layers, the saved one active; pressure is picked.
        activity.findViewById(R.id.iv_drop_menu).performClick();
        idle();
        FrameLayout menu = activity.findViewById(R.id.fr_drop_menu_radar);
        RadarMenuView menuView = (RadarMenuView) menu.getChildAt(0);
        // The menu holds eight layers: child 2 is temperature and shows its active icon, and child
        // 5 is pressure.
        assertEquals(8, menuView.getChildCount());
        ImageView temperatureIcon = menuView.getChildAt(2).findViewById(R.id.iv_radar_type);
        assertEquals(R.drawable.ic_temperature_radar_active, shadowOf(temperatureIcon.getDrawable()).getCreatedFromResId());
        // Picking pressure saves it, hides the menu and updates the label; because the page is
        // already loaded, the layer switch goes through a javascript URL carrying the saved unit,
        // inHg, instead of a page reload.
        menuView.getChildAt(5).performClick();
        assertEquals("PRESSURE", preferences.getRadarType());
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals("Pressure", label.getText().toString());
        assertEquals("javascript:W.overlays.pressure.setMetric('inHg')", shadowOf(webView).getLastLoadedUrl());

        // A unit change re-applies the layer in the new unit.
        preferences.setPressureMetric("hPa");
        // Posting PRESSURE_FORMAT_CHANGED runs the metric script again with the unit now saved.
        EventBus.getDefault().post(new MessageEventSettings(EventSettings.PRESSURE_FORMAT_CHANGED));
        assertEquals("javascript:W.overlays.pressure.setMetric('hPa')", shadowOf(webView).getLastLoadedUrl());

        // After a failed load, reload loads the page again with the chosen layer.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", PAGE);
        activity.findViewById(R.id.iv_radar_reload).performClick();
        idle();
        assertEquals(PAGE + "&overlay=pressure&metricPressure=hPa", shadowOf(webView).getLastLoadedUrl());

        // Runs the lifecycle through to destroy before the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void offlineTheRadarStaysHiddenAndLoadsNothing() {
        Context context = RuntimeEnvironment.getApplication();
        long addressId = WeatherSdk.getInstance().getAddressRepository().saveCurrentAddress("Paris", 48.85, 2.35);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the device counts as offline.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);

        ActivityController<RadarActivity> controller = Robolectric.buildActivity(RadarActivity.class,
                new Intent(context, RadarActivity.class).putExtra("ADDRESS_ID", addressId)).setup();
        idle();
        RadarActivity activity = controller.get();
        // While offline, the radar container stays gone and no URL is ever loaded.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_content_radar).getVisibility());
        assertNull(shadowOf((WebView) activity.findViewById(R.id.web_view_radar)).getLastLoadedUrl());

        controller.pause().stop().destroy();
    }

    /**
     * Runs only the main-looper tasks already due; delayed posts stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
