/*
 * createLoginSession writes the login flag and five user strings in one edit. isLoggedIn reads the
 * flag back and defaults to false. getUserDetails copies the five strings into a fresh map and
 * puts null for any that were never stored. Every instance opens the same private "session"
 * preferences, so a login written through one instance is seen by any other instance in the app.
 */
package com.torvavel.mazboxuser.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The logged-in user, kept in private preferences under BaseURL's key names.
 */
public class Session_management {

    private static final String PREF_NAME = "session";
    private final SharedPreferences prefs;

    public Session_management(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String id, String email, String name, String mobile, String image) {
        // commit writes synchronously and its boolean result is ignored; because the write
        // completes before this method returns, an isLoggedIn call right afterwards already sees
        // true.
        prefs.edit()
                .putBoolean(BaseURL.IS_LOGIN, true)
                .putString(BaseURL.KEY_ID, id)
                .putString(BaseURL.KEY_EMAIL, email)
                .putString(BaseURL.KEY_NAME, name)
                .putString(BaseURL.KEY_MOBILE, mobile)
                .putString(BaseURL.KEY_IMAGE, image)
                .commit();
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean(BaseURL.IS_LOGIN, false);
    }

    public HashMap<String, String> getUserDetails() {
        // A new map is built on every call, so callers can change it without touching the stored
        // session.
        HashMap<String, String> user = new HashMap<>();
        user.put(BaseURL.KEY_ID, prefs.getString(BaseURL.KEY_ID, null));
        user.put(BaseURL.KEY_EMAIL, prefs.getString(BaseURL.KEY_EMAIL, null));
        user.put(BaseURL.KEY_NAME, prefs.getString(BaseURL.KEY_NAME, null));
        user.put(BaseURL.KEY_MOBILE, prefs.getString(BaseURL.KEY_MOBILE, null));
        user.put(BaseURL.KEY_IMAGE, prefs.getString(BaseURL.KEY_IMAGE, null));
        return user;
    }
}
