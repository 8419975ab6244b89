/*
 * Carries one guide step, namely its description and drawable resource id. It can be written to
 * and rebuilt from a Parcel so that it can travel in fragment arguments.
 */
package com.valnonix.realtimeweather.ui.widget_guide;

import android.os.Parcel;
import android.os.Parcelable;

public class WidgetGuide implements Parcelable {
    String description;
    int imageRes;

    WidgetGuide(String description, int imageRes) {
        this.description = description;
        this.imageRes = imageRes;
    }

    // write object to Parcel
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The Parcel constructor must read in this same order, the string first and then the int.
        parcel.writeString(description);
        parcel.writeInt(imageRes);
    }

    // constructor
    private WidgetGuide(Parcel in) {
        // Reads the fields in the order writeToParcel wrote them.
        description = in.readString();
        imageRes = in.readInt();
    }

    // create new object from Parcel
    public static final Parcelable.Creator<WidgetGuide> CREATOR = new Parcelable.Creator<WidgetGuide>() {
        public WidgetGuide createFromParcel(Parcel parcel) {
            return new WidgetGuide(parcel);
        }
        public WidgetGuide[] newArray(int size) {
            return new WidgetGuide[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns zero because no field holds a file descriptor.
        return 0;
    }
}
