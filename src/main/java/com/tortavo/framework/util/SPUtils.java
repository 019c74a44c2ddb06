/*
 * The app's key-value store, one SharedPreferences file. A getter without a default returns ""
 * for strings, -1 for numbers and false for booleans when the key is absent.
 */
package com.tortavo.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortavo.framework.App;

public final class SPUtils {

    /**
     * Created on first use; one instance for the process.
     */
    private static SPUtils instance;

    private final SharedPreferences sp;

    private SPUtils() {
        // Every getter and put reads or writes this one private file.
        sp = App.get().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so threads calling it for the first time at once still share one instance.
     */
    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        // As with any SharedPreferences read, a key that holds another type throws
        // ClassCastException.
        return sp.getString(key, defaultValue);
    }

    public int getInt(String key) {
        // A stored -1 and an absent key read the same. The overload with a default tells them
        // apart.
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public float getFloat(String key) {
        return getFloat(key, -1f);
    }

    public float getFloat(String key, float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        // A stored false and an absent key read the same. Pass a default to tell them apart.
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background. The getters see the new value at once.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        // Removes the key, so the getters return their defaults again.
        sp.edit().remove(key).apply();
    }
}
