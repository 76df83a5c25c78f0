package com.bridania.master.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.bridania.master.util.AppContextHolder;

import java.util.HashSet;
import java.util.Set;

/**
 * The user's scavenger hunt in one app: whether it was started, the POIs scanned and whether the
 * prize was redeemed.
 */
public class HuntProgress {

    private final SharedPreferences prefs;

    public HuntProgress(int appId) {
        prefs = AppContextHolder.context.getSharedPreferences("app-" + appId, Context.MODE_PRIVATE);
    }

    public boolean isStarted() {
        return prefs.getBoolean("HuntStarted", false);
    }

    public void markStarted() {
        prefs.edit().putBoolean("HuntStarted", true).apply();
    }

    public boolean isScanned(long poiId) {
        return prefs.getStringSet("HuntScans", new HashSet<String>()).contains(String.valueOf(poiId));
    }

    public void addScan(String poiId) {
        // The stored set must not be changed in place, so a copy is saved.
        Set<String> scans = new HashSet<>(prefs.getStringSet("HuntScans", new HashSet<String>()));
        scans.add(poiId);
        prefs.edit().putStringSet("HuntScans", scans).apply();
    }

    public boolean isRedeemed() {
        return prefs.getBoolean("HuntRedeemed", false);
    }

    public void markRedeemed() {
        prefs.edit().putBoolean("HuntRedeemed", true).apply();
    }
}
