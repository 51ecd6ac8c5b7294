/*
 * WebView subclass whose loadUrl computes a density-based head string before passing the URL on to
 * WebView.
 */
package com.callabex.callabex.ui.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    @Override
    public void loadUrl(String url) {
        // Display density times the 160 dpi baseline, truncated, so a density of 2.0 gives 320.
        String head = "<head><meta name='viewport' content='target-densityDpi='" +
                (int)(getResources().getDisplayMetrics().density * DisplayMetrics.DENSITY_DEFAULT) +
                "'/></head>";
        super.loadUrl(url);
    }

}
