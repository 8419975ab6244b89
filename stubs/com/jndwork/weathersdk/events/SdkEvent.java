// Stand-in for the weather SDK's EventBus event (com.jndwork.weathersdk.events.SdkEvent).
package com.jndwork.weathersdk.events;

public class SdkEvent {

    public final SdkEventType event;

    public SdkEvent(SdkEventType event) {
        this.event = event;
    }
}
