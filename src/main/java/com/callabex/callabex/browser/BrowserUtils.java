package com.callabex.callabex.browser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class BrowserUtils {

    /**
     * Creates an Intent chooser that excludes specific packages
     *
     * @param context       Context
     * @param intent        Intent
     * @param excludedPkgs  String[] of excluded packages
     * @return              Intent Chooser Intent
     */
    public static Intent createChooser(Context context, final Intent intent, String[] excludedPkgs) {
        Intent chooserIntent = null;
        // Get a list of PackageManager ResolveInfo objects that match the specified intent
        final List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);

        // Check to see if the list of resolved activities is not empty
        if (!resInfoList.isEmpty()) {
            // Initialize an intent list to be used to exclude the specific packages
            final List<Intent> intentList = new ArrayList<>();
            final List<HashMap<String, String>> resInfoMapList = new ArrayList<>();

            for (ResolveInfo resInfo : resInfoList) {
                // Extract the ActivityInfo from the current ResolveInfo object
                final ActivityInfo activityInfo = resInfo.activityInfo;

                // Create and initialize a new HashMap instance
                final HashMap<String, String> info = new HashMap<>();

                if (activityInfo != null) {
                    // Create a PackageItemInfo list and filter out the specific package
                    if (!Arrays.asList(excludedPkgs).contains(activityInfo.packageName)) {
                        info.put("packageName", activityInfo.packageName);
                        info.put("className", activityInfo.name);
                        info.put("simpleName", String.valueOf(activityInfo.loadLabel(context.getPackageManager())));

                        resInfoMapList.add(info);
                    }
                }
            }

            if (!resInfoMapList.isEmpty()) {
                // Sort the PackageItemInfo list
                Collections.sort(resInfoMapList, new Comparator<HashMap<String, String>>() {
                    public int compare(HashMap<String, String> mapFirst, HashMap<String, String> mapSecond) {
                        // Labels are sorted with case-sensitive String.compareTo, so uppercase
                        // labels come before lowercase ones.
                        return mapFirst.get("simpleName").compareTo(mapSecond.get("simpleName"));
                    }
                });

                for (HashMap<String, String> item : resInfoMapList) {
                    // Get the initial intent
                    Intent newIntent = (Intent) intent.clone();
                    // Update the package name and class name
                    newIntent.setClassName(item.get("packageName"), item.get("className"));
                    // Add the new intent to the intent list to be used later
                    intentList.add(newIntent);
                }

                // Create a new Intent chooser
                chooserIntent = Intent.createChooser(intentList.remove(intentList.size() - 1), "Open with");
                // Add the list of filtered intents to the intent chooser
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[] {}));
            }
        }

        return chooserIntent == null
                ? Intent.createChooser(intent, "")
                : chooserIntent;
    }

    /**
     * Opens a URL in a browser
     */
    public static void openUrl(Context context, String url) {
        // Null, empty or blank URLs are ignored without any action.
        if (context != null && url != null && !url.trim().isEmpty()) {
            // A probe URL is used only to find which apps can view web links; the real URL is set
            // before launch.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https:/google.com"));

            final List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
            // The real URL is set before a chooser is built, so that its target intents carry it.
            intent.setData(Uri.parse(url));
            if (resInfoList != null && resInfoList.size() > 0) {
                String browserPackageName = null;
                // Browsers are tried in fixed priority order, and the first one installed is
                // chosen.
                if (hasPackage("com.android.chrome", resInfoList)) {
                    browserPackageName = "com.android.chrome";
                } else if (hasPackage("com.opera.browser", resInfoList)) {
                    browserPackageName = "com.opera.browser";
                } else if (hasPackage("com.UCMobile.intl", resInfoList)) {
                    browserPackageName = "com.UCMobile.intl";
                } else if (hasPackage("com.android.browser", resInfoList)) {
                    browserPackageName = "com.android.browser";
                }

                if (browserPackageName != null) {
                    intent.setPackage(browserPackageName);
                } else {
                    // With no preferred browser, this app's own package is left out of the
                    // chooser, so a link never opens back in this app.
                    intent = BrowserUtils.createChooser(context, intent, new String[] { "com.callabex.callabex" });
                }
            }

            context.startActivity(intent);
        }
    }

    private static boolean hasPackage(String appPackageName, List<ResolveInfo> resInfoList) {
        // Returns false for a null package, a null list or an empty list.
        if (appPackageName != null && resInfoList != null && resInfoList.size() > 0) {
            for (ResolveInfo resInfo : resInfoList) {
                if (resInfo != null && resInfo.activityInfo != null) {
                    if (appPackageName.equals(resInfo.activityInfo.packageName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
