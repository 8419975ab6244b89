// Stand-in for the weather SDK's EventBus event (WeatherEvent; the app also named its package
// com.jndwork.weathersdk.event, joined here in events).
package com.jndwork.weathersdk.events;

public class WeatherEvent {

    public final WeatherEventType event;

    public WeatherEvent(WeatherEventType event) {
        this.event = event;
    }
}
