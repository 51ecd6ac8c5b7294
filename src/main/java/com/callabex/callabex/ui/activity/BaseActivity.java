package com.callabex.callabex.ui.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.callabex.callabex.api.ResponseHandler;

/**
 * Common base of the app's screens: receives request results and clicks, and sets up the toolbar.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener, ResponseHandler.ResultCallback {

    @Override
    public void onResult(Object result, boolean status, int requestId) {
    }

    @Override
    public void onClick(View v) {
    }

    /* hides the soft keyboard shown for view's window */
    public void hideKeyboard(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /* ends a loading state; no screen of the app shows a blocking loader, so there is nothing to hide */
    public void hideLoading() {
    }

    /* the toolbar becomes the action bar */
    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
