// Stand-in for the weather SDK's event constants (WeatherEventType; the app also named its package
// com.jndwork.weathersdk.event, joined here in events).
package com.jndwork.weathersdk.events;

public enum WeatherEventType {
    HOME_SCREEN_READY
}
