/*
 * Interface with one method, s, which returns an ng.
 */
package com.google.android.gms.internal.ads;

public interface oo0 {
    ng s();
}
