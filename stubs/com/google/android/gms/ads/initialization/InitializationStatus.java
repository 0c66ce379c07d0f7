// Stand-in for the mobile ads SDK (no registry serves it): the (empty) result of initialization.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
