/*
 * Checks the weather news that GetDataService shows after an unlock, with a local WeatherServer
 * started before each test and stopped after it. Setup turns the news on and schedules it through
 * NewsUtils, so each test starts with the news due. The first test saves stale weather, unlocks
 * the phone and runs the queued work on its own thread. It then watches for the news window, its
 * banner and fresher weather, and closing the window must end that thread. The second test shows
 * that a failed fetch ends the work without a window and leaves the news due.
 */
package com.valnonix.realtimeweather.services;

import static com.valnonix.realtimeweather.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.view.View;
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

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class GetDataServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read after the work runs to see whether the saved weather was replaced by a fresher fetch.
     */
    private final AddressRepository repository = WeatherSdk.getInstance().getAddressRepository();
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // Enabled and scheduled before every test, so canShowWeatherNews starts out true; the
        // second test relies on this when it asserts that the news is still due after a failure.
        NewsUtils.setWeatherNewsEnabled(app, true);
        NewsUtils.scheduleWeatherNews(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void unlockShowsTheNewsWithBannerAndRefreshedWeatherOnceADay() throws Exception {
        long id = saveAddress("Paris", 48.85, 2.35);
        // Weather received 20 minutes ago is stale.
        long staleTime = System.currentTimeMillis() - 20 * 60 * 1000;
        // A real forecast from the local server, with its updated time set 20 minutes back, so a
        // later updated value above staleTime can only come from a new fetch.
        JSONObject weather = new JSONObject(WeatherApi.get("/forecast?" + WeatherApi.coordinates(48.85, 2.35)));
        // commit() rather than apply() writes synchronously, so the saved weather is in place
        // before the unlock broadcast is sent.
        app.getSharedPreferences("weather_sdk", Context.MODE_PRIVATE).edit()
                .putString("weather_" + id, weather.put("updated", staleTime).toString()).commit();

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Lets the receiver handle the unlock and schedule the job before the scheduler is
        // queried.
        idle();
        JobScheduler jobScheduler = app.getSystemService(JobScheduler.class);
        // Job id 17 must be the one pending and must point at GetDataService.
        assertEquals(GetDataService.class.getName(), jobScheduler.getPendingJob(17).getService().getClassName());

        // The work blocks until the news is dismissed, so it must run off the test thread while
        // the test polls for the window.
        Thread work = runWork();
        waitUntil(() -> findWindow(R.id.tv_news_address) != null);
        View news = findWindow(R.id.tv_news_address);
        assertEquals("Paris", ((TextView) news.findViewById(R.id.tv_news_address)).getText().toString());
        FrameLayout ads = news.findViewById(R.id.fr_news_ads);
        // The banner counts only when the frame holds exactly one child, that child is an AdView,
        // and it is visible.
        waitUntil(() -> ads.getChildCount() == 1 && ads.getChildAt(0) instanceof AdView
                && ads.getChildAt(0).getVisibility() == View.VISIBLE);
        waitUntil(() -> repository.getAddress(id).getWeatherEntity().getUpdated() > staleTime);

        // Closing the news releases the blocked work thread; join waits at most 5 seconds, and the
        // next assert fails if it is still running.
        news.findViewById(R.id.tv_news_close).performClick();
        work.join(5000);
        assertFalse(work.isAlive());
        assertNull(findWindow(R.id.tv_news_address));
        // After one showing the news is no longer due, which is how the once-a-day limit is seen
        // here.
        assertFalse(NewsUtils.canShowWeatherNews(app));
    }

    @Test
    public void withoutWeatherAFailedFetchEndsTheJobAndKeepsTheNewsDue() throws Exception {
        saveAddress("Paris", 48.85, 2.35);
        // With the server stopped and no weather saved for the address, the fetch has to fail.
        server.stop();

        Thread work = runWork();
        // The work must finish on its own, because no window ever appears to be closed.
        waitUntil(() -> !work.isAlive());
        assertNull(findWindow(R.id.tv_news_address));
        assertTrue(NewsUtils.canShowWeatherNews(app));

        NewsUtils.setWeatherNewsEnabled(app, false);
        // Turning the switch off makes the news not due, whatever the schedule says.
        assertFalse(NewsUtils.canShowWeatherNews(app));

        // Back online, the news waits for the weather and still gets its banner.
        NewsUtils.setWeatherNewsEnabled(app, true);
        // Reassigned so that @After stops this new server and not the one already stopped.
        server = startServer();
        Thread again = runWork();
        // The window is found by its ad frame, and it counts only once the banner child is in
        // place.
        waitUntil(() -> findWindow(R.id.fr_news_ads) != null
                && ((FrameLayout) findWindow(R.id.fr_news_ads).findViewById(R.id.fr_news_ads)).getChildCount() == 1);
        // Dismissing this second news lets the second work thread end.
        findWindow(R.id.tv_news_close).findViewById(R.id.tv_news_close).performClick();
        again.join(5000);
        assertFalse(again.isAlive());
    }

    /**
     * Runs the queued work as JobIntentService does, on a thread of its own: it waits there until
     * the news is dismissed.
     */
    private Thread runWork() {
        GetDataService service = Robolectric.buildService(GetDataService.class).create().get();
        // onCreate already ran through the controller; onHandleWork is then called directly with
        // an empty intent.
        Thread work = new Thread(() -> service.onHandleWork(new Intent()));
        work.start();
        return work;
    }
}
