/*
 * Stand-in for the HERE SDK's internal lookup from public objects to their implementations, which
 * no registry serves.
 */
package com.here.android.mpa.internal;

public interface ObjectLookup<K, V> {

    V get(K key);
}
