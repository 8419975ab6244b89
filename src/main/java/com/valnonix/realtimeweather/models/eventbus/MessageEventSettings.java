/*
 * Wraps one EventSettings constant, fixed at construction, with a mutable isFromNavigation flag
 * that stays false until setFromNavigation changes it.
 */
package com.valnonix.realtimeweather.models.eventbus;

public class MessageEventSettings {

    public final EventSettings event;
    private boolean isFromNavigation;

    public MessageEventSettings(EventSettings type) {
        this.event = type;
    }

    public boolean isFromNavigation() {
        return isFromNavigation;
    }

    public void setFromNavigation(boolean fromNavigation) {
        isFromNavigation = fromNavigation;
    }
}
