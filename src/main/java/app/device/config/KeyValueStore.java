/*
 * Declares a string key-value store with put, get and clear.
 */
package app.device.config;

public interface KeyValueStore {
    void put(String key, String value);
    String get(String key);
    void clear();
}
