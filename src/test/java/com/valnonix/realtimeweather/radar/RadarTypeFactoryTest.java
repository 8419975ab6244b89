package com.valnonix.realtimeweather.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.mobiweatherteam.weatherreport.radar.widget.R;
import com.valnonix.realtimeweather.models.radar.RadarType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadarTypeFactoryTest {

    @Test
    public void listsElevenRadarKindsInDisplayOrderWithLabelsAndIcons() {
        Context context = RuntimeEnvironment.getApplication();
        List<RadarType> types = RadarTypeFactory.getRadarTypes(context);

        String[] keys = {"TEMPERATURE", "APPARENT_TEMPERATURE", "RADAR", "PRECIPITATION_RATE", "WIND_SPEED",
                "WIND_GUST", "DEW_POINT", "UV_INDEX", "SEA_LEVEL_PRESSURE", "OZONE", "EMOJI"};
        assertEquals(keys.length, types.size());
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], types.get(i).type);
            assertNotEquals(types.get(i).icon, types.get(i).iconActive);
        }
        assertEquals("Temperature", types.get(0).title);
        assertEquals("Ozone", types.get(9).title);
        assertEquals(R.drawable.ic_type_rain, types.get(2).icon);
        assertEquals(types.get(2).icon, types.get(3).icon);
        assertEquals(R.drawable.ic_low_cloud_active, types.get(10).iconActive);
    }
}
