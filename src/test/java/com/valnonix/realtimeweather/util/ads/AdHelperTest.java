/*
 * Checks AdHelper's banner and interstitial creation against the two AppConfig flags. The test
 * covers which ad unit each ad receives with test ads on and off, how a banner is attached to its
 * container, and that nothing is attached when ads are off. The flags are static and are changed
 * during the test, so restoreFlags sets both back to true after each test. Each ad's unit is read
 * by reflection from its adUnitId field.
 */
package com.valnonix.realtimeweather.util.ads;

import static com.valnonix.realtimeweather.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mobiweatherteam.weatherreport.radar.widget.R;
import com.valnonix.realtimeweather.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    /**
     * Only the first adaptive banner is given this listener, so the single "loaded" entry expected
     * later comes from that banner.
     */
    private final AdListener listener = new AdListener() {
        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }
    };

    @Before
    public void setUp() throws Exception {
        prepareDevice();
    }

    @After
    public void restoreFlags() {
        // Both flags are static and shared across tests, so they are reset here even when an
        // assertion fails.
        AppConfig.adsEnabled = true;
        AppConfig.useTestAds = true;
    }

    @Test
    public void bannersAndInterstitialsComeFromTheStandInWithTestUnitsWhenAsked() throws Exception {
        AdView banner = AdHelper.createAdaptiveBannerAd(app, listener);
        // A new banner starts hidden. Idling afterwards lets its load run.
        assertEquals(View.GONE, banner.getVisibility());
        idle();
        FrameLayout container = new FrameLayout(app);
        AdHelper.attachBannerView(container, banner);
        assertSame(banner, container.getChildAt(0));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(app.getString(R.string.banner_test_id), adUnitOf(banner));
        // With test ads on, the weather-news banner also gets the banner test unit. A null
        // listener is accepted.
        assertEquals(app.getString(R.string.banner_test_id), adUnitOf(AdHelper.createWeatherNewsBannerAd(app, null)));

        InterstitialAd gift = AdHelper.createGiftInterstitial(app);
        idle();
        assertTrue(gift.isLoaded());
        assertEquals(Arrays.asList("loaded"), events);
        assertEquals(app.getString(R.string.interstitial_test_id), adUnitOf(gift));

        // With test ads off, each factory method is expected to use its own production unit.
        AppConfig.useTestAds = false;
        assertEquals(app.getString(R.string.banner_ads), adUnitOf(AdHelper.createAdaptiveBannerAd(app, null)));
        assertEquals(app.getString(R.string.banner_medium_weather_news), adUnitOf(AdHelper.createWeatherNewsBannerAd(app, null)));
        assertEquals(app.getString(R.string.interstitial_open_app), adUnitOf(AdHelper.createOpenAppInterstitial(app, null)));

        // With ads off the container is hidden.
        AppConfig.adsEnabled = false;
        FrameLayout other = new FrameLayout(app);
        AdHelper.attachBannerView(other, AdHelper.createAdaptiveBannerAd(app, null));
        assertEquals(View.GONE, other.getVisibility());
        // With ads off, the banner is not added and the container stays empty.
        assertEquals(0, other.getChildCount());
    }

    /**
     * The unit the ad was given; the stand-in keeps it in a field without a getter.
     */
    private static String adUnitOf(Object ad) throws Exception {
        // getDeclaredField searches only the ad's runtime class, not its superclasses, and throws
        // NoSuchFieldException if adUnitId is not declared there.
        Field field = ad.getClass().getDeclaredField("adUnitId");
        field.setAccessible(true);
        return (String) field.get(ad);
    }
}
