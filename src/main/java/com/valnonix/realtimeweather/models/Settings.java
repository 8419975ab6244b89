/*
 * Serializable bundle of on/off display and notification choices; a new instance has 12-hour time,
 * Fahrenheit and every feature off, with kilometres on.
 */
package com.valnonix.realtimeweather.models;

import java.io.Serializable;

public class Settings implements Serializable {

    public boolean isTimeFormat12 = false;
    public boolean isTemperatureF = false;
    public boolean isDistanceKm = true;
    public boolean isLockScreen = false;
    public boolean isDailyNotification = false;
    public boolean isOngoingNotification = false;
}
