// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.Entry, which no Maven registry serves.
package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.Entry (not served by any Maven
 * registry): one point of a data set, with optional data of its own.
 */
public class Entry {

    private final float x;
    private final float y;
    private final Object data;

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }
}
