/*
 * Checks where ShareUtils and the navigation drawer send the user. The tests cover the share
 * chooser, the developer listing, the pro and rate listings, and the problem report. They also
 * cover the fallback listing when the server is unreachable and the web listing when no store app
 * is present. setUp starts a server and a bare Activity to launch from, and it blanks
 * ShareUtils.storeUrlSuffix so the expected store URLs carry no suffix. Share targets are faked by
 * registering ResolveInfo entries with the shadow package manager. Some launches happen only after
 * a network reply, so waitForStartedActivity polls until an activity start is recorded.
 */
package com.valnonix.realtimeweather.util.ads;

import static com.valnonix.realtimeweather.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import com.mobiweatherteam.weatherreport.radar.widget.R;
import com.valnonix.realtimeweather.ui.home.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtils.storeUrlSuffix = "";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void drawerShareMoreAppsFullVersionRateAndReportOpenTheirTargets() throws Exception {
        MainActivity main = launch();
        addHandler(new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.facebook.katana", "com.facebook.ShareActivity");
        addHandler(new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.twitter.android", "com.twitter.ComposerActivity");
        addHandler(new Intent(Intent.ACTION_SEND).setType("*/*"), "com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        click(main.findViewById(R.id.lnl_share));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The first handler becomes the chooser's main intent, and the other two follow in order
        // as initial intents.
        assertEquals("com.facebook.katana", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals("com.twitter.android", ((Intent) others[0]).getPackage());
        assertEquals("com.google.android.gm", ((Intent) others[1]).getPackage());

        click(main.findViewById(R.id.lnl_more_app));
        // The developer listing opens only after the server replies, so the test waits for it. The
        // latest dialog must no longer be showing afterwards.
        assertEquals("market://developer?id=Example+Weather+Apps", waitForStartedActivity().getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(main.findViewById(R.id.lnl_get_full_version));
        assertEquals("market://details?id=com.example.weatherreport.radar.widget.pro",
                shadowOf(app).getNextStartedActivity().getDataString());
        click(main.findViewById(R.id.lnl_rate));
        assertEquals("market://details?id=com.example.weatherreport.radar.widget",
                shadowOf(app).getNextStartedActivity().getDataString());

        click(main.findViewById(R.id.lnl_report_problem));
        // The problem report starts a chooser, and the send intent is read from its EXTRA_INTENT.
        Intent email = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("support@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Report a problem Realtime Weather", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void anUnreachableServerOpensTheFallbackListingAndTheNextTapAsksAgain() throws Exception {
        // With the server stopped, openMoreApps cannot get its reply and opens a fixed fallback
        // listing.
        server.stop();
        ShareUtils.openMoreApps(activity);
        assertEquals("market://details?id=com.example.weather.forecast.channel.dailyforecast.liveradarmaps",
                waitForStartedActivity().getDataString());

        // After the restart, the next call asks the server again instead of reusing the fallback.
        server = startServer();
        ShareUtils.openMoreApps(activity);
        assertEquals("market://developer?id=Example+Weather+Apps", waitForStartedActivity().getDataString());
    }

    @Test
    public void withoutAStoreAppTheWebListingOpens() {
        // checkActivities(true) makes starting an intent that nothing resolves throw. As a result,
        // only the web URL, which is registered to a browser, can open.
        shadowOf(app).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=com.example.weatherreport.radar.widget.pro";
        addHandler(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), "com.android.browser", "com.android.browser.Browser");
        ShareUtils.openProApp(activity);
        assertEquals(web, shadowOf(app).getNextStartedActivity().getDataString());
    }

    /**
     * Registers one fake activity for the exact intent, so the package manager resolves that
     * intent to it.
     */
    private void addHandler(Intent intent, String packageName, String activityName) {
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = packageName;
        resolveInfo.activityInfo.name = activityName;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, resolveInfo);
    }

    private Intent waitForStartedActivity() throws InterruptedException {
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity can still
        // return it after the wait.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }
}
