package com.callabex.callabex.browser;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.provider.Settings;

/**
 * Static helpers that read device and account identity from the platform; callers pass any
 * Context.
 */
public class DeviceInfo {

    /* the device's ANDROID_ID */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /* the email of the device's Google account, else an empty string */
    public static String getEmail(Context context) {
        // Only accounts of type com.google count; other account types on the device are ignored.
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        // With several Google accounts, only the first one returned is used.
        return accounts.length > 0 ? accounts[0].name : "";
    }
}
