package com.callabex.callabex.ui.widget;

import android.content.Context;
import android.webkit.WebView;

/**
 * WebView subclass built from a Context only, with no attribute set, so it is created in code.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    @Override
    public void loadUrl(String url) {
        String head = "<head><meta name='viewport' content='target-densityDpi='" +
                (int)(getResources().getDisplayMetrics().density * 160.0F) +
                "'/></head>";
        super.loadUrl(url);
    }

}
