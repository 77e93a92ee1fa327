package com.games.library.utils.java;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.games.library.LibApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * App-wide settings in the default SharedPreferences (the same file the settings screens use).
 * The save methods take the value first and the key second, except saveNullableInt/Float.
 */
public class Prefs {
    private static final String PURCHASE_TOKEN = "purchase_token";
    private static final String FAVORITES = "favorites_list";
    private static final String LATEST = "latest_list";
    /**
     * The latest list keeps this many URLs, newest first.
     */
    private static final int LATEST_MAX = 10;

    private static Prefs instance;
    private SharedPreferences sp;

    public static synchronized Prefs getInstance() {
        if (instance == null) {
            instance = new Prefs();
        }
        return instance;
    }

    public void init(Context context) {
        if (sp == null) {
            sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        }
    }

    private SharedPreferences sp() {
        if (sp == null) {
            init(LibApp.getAppContext());
        }
        return sp;
    }

    /**
     * Gives "" when nothing is stored.
     */
    @NonNull
    public String getString(String key) {
        String value = sp().getString(key, "");
        return value == null ? "" : value;
    }

    /**
     * A null value removes the key.
     */
    public void saveString(@Nullable String value, String key) {
        sp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void saveBoolean(boolean value, String key) {
        sp().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void saveInt(int value, String key) {
        sp().edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public void saveLong(long value, String key) {
        sp().edit().putLong(key, value).apply();
    }

    /**
     * A null value removes the key.
     */
    public void saveNullableInt(String key, @Nullable Integer value) {
        if (value == null) {
            sp().edit().remove(key).apply();
        } else {
            sp().edit().putInt(key, value).apply();
        }
    }

    @Nullable
    public Integer getNullableInt(String key) {
        return sp().contains(key) ? sp().getInt(key, 0) : null;
    }

    /**
     * A null value removes the key.
     */
    public void saveNullableFloat(String key, @Nullable Float value) {
        if (value == null) {
            sp().edit().remove(key).apply();
        } else {
            sp().edit().putFloat(key, value).apply();
        }
    }

    @Nullable
    public Float getNullableFloat(String key) {
        return sp().contains(key) ? sp().getFloat(key, 0f) : null;
    }

    /**
     * Null while no subscription is recorded.
     */
    @Nullable
    public String getPurchaseToken() {
        return sp().getString(PURCHASE_TOKEN, null);
    }

    /**
     * A null token removes the stored one.
     */
    public void savePurchaseToken(@Nullable String token) {
        saveString(token, PURCHASE_TOKEN);
    }

    @NonNull
    public ArrayList<String> getFavorites() {
        return getList(FAVORITES);
    }

    public void manageFavorites(String url, boolean isFavorite) {
        ArrayList<String> favorites = getFavorites();
        favorites.remove(url);
        if (isFavorite) {
            favorites.add(url);
        }
        saveList(favorites, FAVORITES);
    }

    /**
     * Newest first.
     */
    @NonNull
    public ArrayList<String> getLatest() {
        return getList(LATEST);
    }

    /**
     * Puts the URL first in the latest list (once). When the list then holds more than LATEST_MAX
     * URLs, the oldest is dropped and true is returned.
     */
    public boolean addLatest(String url) {
        ArrayList<String> latest = getLatest();
        latest.remove(url);
        latest.add(0, url);
        boolean isOverfull = latest.size() > LATEST_MAX;
        if (isOverfull) {
            latest.remove(latest.size() - 1);
        }
        saveList(latest, LATEST);
        return isOverfull;
    }

    private ArrayList<String> getList(String key) {
        String json = getString(key);
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<String> list = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() { }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    private void saveList(ArrayList<String> list, String key) {
        saveString(new Gson().toJson(list), key);
    }
}
