package com.valnonix.realtimeweather.ui.radar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;

import com.jndwork.weathersdk.WeatherSdk;
import com.valnonix.realtimeweather.ui.home.tabRadar.TabRadarFragment;
import com.mobiweatherteam.weatherreport.radar.widget.R;

/**
 * Radar screen: the radar of the address given under "ADDRESS_ID", with the navigation drawer,
 * whose address list moves the radar to another address.
 */
public class RadarActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private TabRadarFragment radarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar);
        drawerLayout = findViewById(R.id.drawer_layout_radar);
        // The layout's fragment has its view by now, so it takes the address at once.
        radarFragment = (TabRadarFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_tab_radar);
        // Without the extra the id is 0.
        setAddressId(getIntent().getLongExtra("ADDRESS_ID", 0L));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new start that reaches this instance moves the radar to its address.
        setAddressId(intent.getLongExtra("ADDRESS_ID", 0L));
    }

    /**
     * Shows the saved address with the id on the radar. The id is also the result for the screen
     * that opened this one.
     */
    public void setAddressId(Long addressId) {
        // Needs radarFragment, so only after onCreate has found it.
        radarFragment.setAddress(WeatherSdk.getInstance().getAddressRepository().getAddress(addressId));
        // The (long) cast unboxes addressId, so null is not allowed.
        setResult(RESULT_OK, new Intent().putExtra("ADDRESS_ID", (long) addressId));
        // The drawer holds the address list, so a pick from it closes the drawer too.
        drawerLayout.closeDrawers();
    }
}
