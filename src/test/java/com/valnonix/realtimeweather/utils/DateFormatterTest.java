/*
 * Checks that DateFormatter shows one fixed instant in several UTC offsets and zone ids, and that
 * WeatherUtils gives a zone's offset and a day name.
 */
package com.valnonix.realtimeweather.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateFormatterTest {

    @Test
    public void formatsTheMomentInThePlacesOffset() {
        Context context = RuntimeEnvironment.getApplication();
        // 1970-01-01 23:30 UTC
        long millis = 84_600_000L;

        // Offsets are in milliseconds: 19,800,000 is +5:30, so 23:30 UTC becomes 05:00 the next
        // day, and −5 h gives 18:30, shown as 06:30 PM.
        assertEquals("23:30", DateFormatter.formatTime(millis, 0, "HH:mm"));
        assertEquals("05:00", DateFormatter.formatTime(millis, 19_800_000, "HH:mm"));
        assertEquals("06:30 PM", DateFormatter.formatTime(millis, -5 * 3_600_000, "hh:mm a"));
        // One hour ahead crosses midnight into 2 January; Tokyo (+9) does too, New York (−5) does
        // not.
        assertEquals("01/02/1970", DateFormatter.formatDate(context, millis, 3_600_000));
        assertEquals("01/02/1970", DateFormatter.formatDate(context, millis, "Asia/Tokyo"));
        assertEquals("01/01/1970", DateFormatter.formatDate(context, millis, "America/New_York"));

        assertEquals(19_800_000, WeatherUtils.getTimezoneOffset("Asia/Kolkata"));
        // formatDay takes seconds: 86,400 s is 2 January 00:00 UTC, 09:00 in Tokyo, a Friday.
        assertEquals("Friday", WeatherUtils.formatDay(86_400L, "Asia/Tokyo", context));
    }
}
