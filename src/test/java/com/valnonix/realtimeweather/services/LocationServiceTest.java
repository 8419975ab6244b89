/*
 * Drives LocationService through Robolectric's shadow location manager, with a local WeatherServer
 * for weather fetches. Setup grants fine location and enables location and the GPS provider. One
 * test delivers three GPS fixes. The first makes a current-location address, a move of about 1 km
 * leaves it without weather, and a move of about 3.3 km moves it, fetches its weather and sends an
 * update to a 4x1 widget. The other test starts the service twice and checks that three minutes of
 * main-looper time add exactly one GPS request.
 */
package com.valnonix.realtimeweather.services;

import static com.valnonix.realtimeweather.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.jndwork.weathersdk.data.AddressRepository;
import com.jndwork.weathersdk.location.LocationUtils;
import com.jndwork.weathersdk.models.Address;
import com.mobiweatherteam.weatherreport.radar.widget.R;
import com.valnonix.realtimeweather.ui.widgets.WidgetProvider_4x1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowLocationManager locationManager =
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager.setLocationEnabled(true);
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void keepsCurrentAddressAndFetchesItsWeatherAfterMovingTwoKilometres() throws Exception {
        // A placed 4x1 widget gives the later APPWIDGET_UPDATE broadcast an id to carry.
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider_4x1.class, R.layout.view_widget_4x1);
        // startCommand(0, n) passes flags 0 and start id n; each later start uses a new id, as
        // separate starts from the system would.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);

        // The first fix makes the current-location address; with no earlier fix nothing is fetched.
        moveTo(48.8566, 2.3522);
        // With no address saved before, the first entry is the one made from the first fix.
        Address current = new AddressRepository(app).getAddresses().get(0);
        assertTrue(current.getIsCurrentAddress());
        // A move under 2 km keeps the weather as it is.
        service.startCommand(0, 2);
        // 48.8566 to 48.8656 is 0.009 degrees of latitude, about 1 km at roughly 111 km per
        // degree, so it stays under the 2 km limit.
        moveTo(48.8656, 2.3522);
        // The pause and idle give any fetch that did start time to finish, so a null weather below
        // means that none ran.
        Thread.sleep(1000);
        idle();
        assertNull(new AddressRepository(app).getAddress(current.getId()).getWeatherEntity());

        // 3.3 km further on, the address follows and its weather is fetched; widgets redraw.
        shadowOf(app).clearBroadcastIntents();
        // Broadcasts were cleared just above, so get(0) later is the first one sent after this
        // move.
        service.startCommand(0, 3);
        // 48.8656 to 48.8956 is 0.03 degrees of latitude, about 3.3 km.
        moveTo(48.8956, 2.3522);
        waitUntil(() -> new AddressRepository(app).getAddress(current.getId()).getWeatherEntity() != null);
        Address moved = new AddressRepository(app).getAddress(current.getId());
        // The same address id now holds the new fix's latitude, so the address moved instead of
        // being replaced.
        assertEquals(48.8956, moved.getLatitude(), 1e-9);
        assertNotNull(moved.getWeatherEntity());
        waitUntil(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
        Intent update = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        // The update must name the widget created at the start of the test.
        assertEquals(widgetId, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);
    }

    @Test
    public void asksForTheLocationOncePerThreeMinutesHoweverOftenItIsStarted() {
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        service.startCommand(0, 1);
        service.startCommand(0, 2);
        // Counted after both starts, so the second start's effect is already included.
        int requests = locationManager.getLegacyLocationRequests(LocationManager.GPS_PROVIDER).size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        // Exactly one more request in three minutes shows that the repeated start did not add a
        // second repeating request.
        assertEquals(requests + 1, locationManager.getLegacyLocationRequests(LocationManager.GPS_PROVIDER).size());
    }

    /** Delivers a GPS fix and waits until LocationService has handled it. */
    private void moveTo(double latitude, double longitude) throws InterruptedException {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // setTime stamps the fix with the current time.
        location.setTime(System.currentTimeMillis());
        locationManager.simulateLocation(location);
        // Exact double equality holds because the same latitude value is passed through unchanged.
        waitUntil(() -> LocationUtils.getLastLocation(app) != null && LocationUtils.getLastLocation(app).getLatitude() == latitude);
        // The short pause and idle let main-looper work posted after the fix was stored run before
        // the caller asserts.
        Thread.sleep(50);
        idle();
    }
}
