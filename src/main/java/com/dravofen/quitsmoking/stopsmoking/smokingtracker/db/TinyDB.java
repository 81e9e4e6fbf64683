package com.dravofen.quitsmoking.stopsmoking.smokingtracker.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed access to the default SharedPreferences, the same file the screens read directly. Lists
 * are stored as JSON; a missing String reads as "", a missing list as an empty list.
 */
public class TinyDB {
    private static TinyDB instance;
    private final Context appContext;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    /**
     * The constructor is private; callers go through getInstance.
     */
    private TinyDB(Context appContext) {
        this.appContext = appContext;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /**
     * One instance per application; a new application (a new process) gets a new one.
     */
    public static synchronized TinyDB getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Keeping the application context, not the caller's, holds no activity alive.
        if (instance == null || instance.appContext != appContext) {
            instance = new TinyDB(appContext);
        }
        return instance;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk later, but reads in this process see the new value at once.
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        // A missing int reads 0.
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * There is no getLong here; longs are read straight from the preferences, as helper_main does.
     */
    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * Doubles are kept as text, so no precision is lost.
     */
    public double getDouble(String key, double defaultValue) {
        String value = preferences.getString(key, "");
        // A stored text that is not a number makes parseDouble throw NumberFormatException.
        return value.isEmpty() ? defaultValue : Double.parseDouble(value);
    }

    public void putDouble(String key, double value) {
        // For example, 4.75 is stored as "4.75".
        putString(key, String.valueOf(value));
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public <T> ArrayList<T> getListObject(String key, Class<T> itemClass) {
        String json = preferences.getString(key, "");
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        // The parameterized type makes Gson build itemClass objects instead of maps; a stored
        // "null" reads back as null.
        return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, itemClass).getType());
    }

    public void putListObject(String key, List<?> list) {
        // A null list is written as "null".
        putString(key, gson.toJson(list));
    }
}
