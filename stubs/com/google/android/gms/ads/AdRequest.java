// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest, which no Maven registry serves.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (not served by any Maven
 * registry): a request that carries the test device ids its builder was given.
 */
public class AdRequest {

    private final Set<String> testDevices;

    private AdRequest(Builder builder) {
        testDevices = Collections.unmodifiableSet(new HashSet<>(builder.testDevices));
    }

    public static class Builder {

        private final Set<String> testDevices = new HashSet<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
