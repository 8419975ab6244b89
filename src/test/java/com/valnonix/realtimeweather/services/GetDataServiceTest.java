package com.valnonix.realtimeweather.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.JobIntentService;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.jndwork.weathersdk.WeatherSdk;
import com.jndwork.weathersdk.data.AddressRepository;
import com.jndwork.weathersdk.network.WeatherApi;
import com.mobiweatherteam.weatherreport.radar.widget.R;
import com.valnonix.realtimeweather.ui.news.NewsUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.Supplier;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class GetDataServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AddressRepository repository = WeatherSdk.getInstance().getAddressRepository();
    private WeatherServer server;

    @Before
    public void startServer() throws Exception {
        // JobIntentService keeps the JobScheduler of the first application that queued its work;
        // each test has an application of its own.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        server = WeatherServer.start(0);
        System.setProperty(WeatherApi.BASE_URL_PROPERTY, server.getBaseUrl());
        // Every device has an ANDROID_ID; the test ad requests hash it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        NewsUtils.setWeatherNewsEnabled(app, true);
        NewsUtils.scheduleWeatherNews(app);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(WeatherApi.BASE_URL_PROPERTY);
    }

    @Test
    public void unlockShowsTheNewsWithBannerAndRefreshedWeatherOnceADay() throws Exception {
        long id = repository.addAddress("Paris", 48.85, 2.35);
        // Weather received 20 minutes ago is stale.
        long staleTime = System.currentTimeMillis() - 20 * 60 * 1000;
        JSONObject weather = new JSONObject(WeatherApi.get("/forecast?" + WeatherApi.coordinates(48.85, 2.35)));
        app.getSharedPreferences("weather_sdk", Context.MODE_PRIVATE).edit()
                .putString("weather_" + id, weather.put("updated", staleTime).toString()).commit();

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        JobScheduler jobScheduler = app.getSystemService(JobScheduler.class);
        assertEquals(GetDataService.class.getName(), jobScheduler.getPendingJob(17).getService().getClassName());

        Thread work = runWork();
        View news = waitFor(() -> findWindow(R.id.tv_news_address));
        assertEquals("Paris", ((TextView) news.findViewById(R.id.tv_news_address)).getText().toString());
        FrameLayout ads = news.findViewById(R.id.fr_news_ads);
        assertTrue(waitFor(() -> ads.getChildCount() == 1 && ads.getChildAt(0) instanceof AdView
                && ads.getChildAt(0).getVisibility() == View.VISIBLE));
        assertTrue(waitFor(() -> repository.getAddress(id).getWeatherEntity().getUpdated() > staleTime));

        news.findViewById(R.id.tv_news_close).performClick();
        work.join(5000);
        assertFalse(work.isAlive());
        assertNull(findWindow(R.id.tv_news_address));
        assertFalse(NewsUtils.canShowWeatherNews(app));
    }

    @Test
    public void withoutWeatherAFailedFetchEndsTheJobAndKeepsTheNewsDue() throws Exception {
        repository.addAddress("Paris", 48.85, 2.35);
        server.stop();

        Thread work = runWork();
        assertTrue(waitFor(() -> !work.isAlive()));
        assertNull(findWindow(R.id.tv_news_address));
        assertTrue(NewsUtils.canShowWeatherNews(app));

        NewsUtils.setWeatherNewsEnabled(app, false);
        assertFalse(NewsUtils.canShowWeatherNews(app));
    }

    /**
     * Runs the queued work as JobIntentService does, on a thread of its own: it waits there until
     * the news is dismissed.
     */
    private Thread runWork() {
        GetDataService service = Robolectric.buildService(GetDataService.class).create().get();
        Thread work = new Thread(() -> service.onHandleWork(new Intent()));
        work.start();
        return work;
    }

    private View findWindow(int id) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(WindowManager.class));
        for (View view : windowManager.getViews()) {
            if (view.findViewById(id) != null) return view;
        }
        return null;
    }

    private static <T> T waitFor(Supplier<T> check) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
