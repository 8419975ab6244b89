/*
 * Tests the saved-locations screen together with the drawer that opens it. openLocations taps the
 * drawer entry, checks that the started intent targets ManagerLocationsActivity and builds that
 * activity from the intent. returnToDrawer hands the manager's result code and intent back to
 * MainActivity through receiveResult. The home field must be set by launch before either helper
 * runs, and each openLocations call is paired with a returnToDrawer call, because openLocations
 * only peeks at the started intent that returnToDrawer then consumes.
 */
package com.valnonix.realtimeweather.ui.locations.manager;

import static com.valnonix.realtimeweather.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.mobiweatherteam.weatherreport.radar.widget.R;
import com.valnonix.realtimeweather.ui.home.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class ManagerLocationsActivityTest {

    private WeatherServer server;
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void searchesAndAddsAPlaceRemovesOneAndTheDrawerFollows() throws Exception {
        saveAddress("London", 51.5, -0.13);
        home = launch();

        ManagerLocationsActivity manager = openLocations();
        RecyclerView saved = manager.findViewById(R.id.rv_locations);
        assertEquals("London", text(saved, 0));
        ((EditText) manager.findViewById(R.id.edt_search)).setText("par");
        RecyclerView found = manager.findViewById(R.id.rv_search_address);
        waitUntil(() -> found.getChildCount() > 0);
        assertEquals("Paris, France", ((TextView) found.getChildAt(0).findViewById(R.id.tv_address)).getText().toString());
        // The typed letters are bolded even after a letter whose lower case is longer.
        ((EditText) manager.findViewById(R.id.edt_search)).setText("turkey");
        // At least two results are needed, because the second row's address is the one checked.
        waitUntil(() -> found.getChildCount() > 1);
        Spanned izmir = (Spanned) ((TextView) found.getChildAt(1).findViewById(R.id.tv_address)).getText();
        // The first TextAppearanceSpan marks the matched part; it must cover exactly the six
        // letters Turkey in their shown case.
        TextAppearanceSpan bold = izmir.getSpans(0, izmir.length(), TextAppearanceSpan.class)[0];
        assertEquals("Turkey", izmir.subSequence(izmir.getSpanStart(bold), izmir.getSpanEnd(bold)).toString());
        ((EditText) manager.findViewById(R.id.edt_search)).setText("par");
        waitUntil(() -> ((TextView) found.getChildAt(0).findViewById(R.id.tv_address)).getText().toString().equals("Paris, France"));

        // Removing the only saved place empties the saved list; tapping a search result then adds
        // that place and finishes the screen.
        saved.getChildAt(0).findViewById(R.id.iv_remove_location).performClick();
        idle();
        assertEquals(0, saved.getAdapter().getItemCount());
        found.getChildAt(0).performClick();
        assertTrue(manager.isFinishing());
        // Once the result is delivered, the drawer holds only the new place and shows it as the
        // home address.
        returnToDrawer(manager);

        RecyclerView drawerList = home.findViewById(R.id.rv_address);
        assertEquals(1, drawerList.getAdapter().getItemCount());
        assertEquals("Paris, France", text(drawerList, 0));
        assertEquals("Paris, France", ((TextView) home.findViewById(R.id.tv_home_address_name)).getText().toString());
    }

    @Test
    public void removingTheShownPlaceShowsTheFirstOneOrNone() {
        saveAddress("London", 51.5, -0.13);
        saveAddress("Paris", 48.85, 2.35);
        home = launch();
        TextView homeAddress = home.findViewById(R.id.tv_home_address_name);

        ManagerLocationsActivity manager = openLocations();
        RecyclerView saved = manager.findViewById(R.id.rv_locations);
        // Child 0 is London, the shown place; after it is removed the drawer shows the first
        // remaining place, Paris.
        saved.getChildAt(0).findViewById(R.id.iv_remove_location).performClick();
        // Closed directly, since no search result is picked here.
        manager.finish();
        returnToDrawer(manager);
        assertEquals("Paris", homeAddress.getText().toString());

        // The reopened list holds only Paris; removing it leaves no places, so the home name is
        // cleared and the drawer list has no rows.
        manager = openLocations();
        ((RecyclerView) manager.findViewById(R.id.rv_locations)).getChildAt(0)
                .findViewById(R.id.iv_remove_location).performClick();
        manager.finish();
        returnToDrawer(manager);
        assertEquals("", homeAddress.getText().toString());
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.rv_address)).getAdapter().getItemCount());
    }

    /**
     * Taps the drawer's Location entry and starts the screen it asks for.
     */
    private ManagerLocationsActivity openLocations() {
        home.findViewById(R.id.lnl_location).performClick();
        idle();
        // Peeking leaves the intent queued so returnToDrawer can take it with
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(ManagerLocationsActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the same intent, so the screen receives whatever extras the drawer put in it.
        ManagerLocationsActivity manager = Robolectric.buildActivity(ManagerLocationsActivity.class, intent).setup().get();
        idle();
        return manager;
    }

    private void returnToDrawer(Activity manager) {
        // Consumes the intent queued by openLocations; receiveResult matches it to that request
        // and delivers the manager's result code and intent to the home activity.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(started.intent, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        idle();
    }

    private static String text(RecyclerView list, int position) {
        // Reads the name label of the attached child at this position, so the position must fall
        // within the rows that are laid out.
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_address_name)).getText().toString();
    }
}
