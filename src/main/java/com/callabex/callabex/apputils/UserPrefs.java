/*
 * Stores login state and profile details as static reads and writes on the app's default
 * SharedPreferences, each keyed by a fixed string. Setters use apply(), which updates the
 * in-memory values at once and writes to disk in the background, so a getter called right after a
 * setter already sees the new value. Getters return an empty string or false when a key was never
 * written.
 */
package com.callabex.callabex.apputils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserPrefs {



    public static void setUserName(Context context, String name) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Key strings are shared between each setter and its getter; renaming one loses previously
        // saved values.
        editor.putString("user_name", name);
        editor.apply();
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("user_login_status", loggedIn);
        editor.apply();
    }

    public static boolean isLoggedIn(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("user_login_status", false);
    }

    public static String getUserName(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString("user_name", "");
    }

    public static void setImageUrl(Context context, String url) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("image_url", url);
        editor.apply();
    }

    public static void setGooglePlusUsed(Context context, boolean fb) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Written under google_plus_used; no getter for this key is in this class.
        editor.putBoolean("google_plus_used", fb);
        editor.apply();
    }


    public static String getImageUrl(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString("image_url", "");
    }

    public static void setUserLoginCookie(Context context, String cookie) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The stored cookie is sent as the cookie header on every GsonRequest.
        editor.putString("user_login_cookie", cookie);
        editor.apply();
    }

    public static void setDeviceRegistered(Context context, boolean registered) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Any reader must use this exact key string.
        editor.putBoolean("is_device_registerd", registered);
        editor.apply();
    }

    public static String getUserLoginCookie(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // With no saved cookie, the empty default is sent as the cookie header.
        return sharedPreferences.getString("user_login_cookie", "");
    }

}
