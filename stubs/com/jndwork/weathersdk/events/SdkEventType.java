// Stand-in for the weather SDK's event constants (com.jndwork.weathersdk.events.SdkEventType).
package com.jndwork.weathersdk.events;

public enum SdkEventType {
    CHECK_AUTO_START_MANAGER
}
