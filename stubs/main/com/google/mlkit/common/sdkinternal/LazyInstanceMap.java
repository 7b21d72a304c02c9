/*
 * Stand-in for ML Kit's internal LazyInstanceMap (com.google.mlkit.common.sdkinternal), which no
 * registry reachable here serves: creates one value per key on first use and keeps it.
 */
package com.google.mlkit.common.sdkinternal;

import java.util.HashMap;
import java.util.Map;

public abstract class LazyInstanceMap<K, V> {
    private final Map<K, V> instances = new HashMap<>();

    protected abstract V create(K key);

    public V get(K key) {
        synchronized (instances) {
            if (instances.containsKey(key)) {
                return instances.get(key);
            }
            V value = create(key);
            instances.put(key, value);
            return value;
        }
    }
}
