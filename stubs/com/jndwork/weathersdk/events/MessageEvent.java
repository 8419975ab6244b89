// Stand-in for the weather SDK's EventBus message (com.jndwork.weathersdk.events.MessageEvent).
package com.jndwork.weathersdk.events;

public class MessageEvent {

    public final EventType event;

    public MessageEvent(EventType event) {
        this.event = event;
    }
}
