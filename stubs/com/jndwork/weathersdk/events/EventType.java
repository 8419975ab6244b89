// Stand-in for the weather SDK's event constants (com.jndwork.weathersdk.events.EventType).
package com.jndwork.weathersdk.events;

public enum EventType {
    SHOW_ICON_WARNING,
    HIDE_ICON_WARNING
}
