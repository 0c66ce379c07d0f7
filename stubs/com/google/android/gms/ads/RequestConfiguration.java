// Stand-in for the mobile ads SDK (no registry serves it): holds the test device ids.
package com.google.android.gms.ads;

import java.util.List;

public final class RequestConfiguration {
    private final List<String> testDeviceIds;

    private RequestConfiguration(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public static final class Builder {
        private List<String> testDeviceIds = List.of();

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = List.copyOf(testDeviceIds);
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(testDeviceIds);
        }
    }
}
