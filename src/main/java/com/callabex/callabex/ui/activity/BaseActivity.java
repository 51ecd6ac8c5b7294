/*
 * Base activity that subclasses extend to get empty click and request-result callbacks they can
 * override, a helper that hides the soft keyboard for a view's window, and toolbar setup as the
 * support action bar.
 */
package com.callabex.callabex.ui.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.callabex.callabex.api.ResponseHandler;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, ResponseHandler.ResultCallback {

    @Override
    public void onResult(Object result, boolean status, int requestId) {
    }

    @Override
    public void onClick(View v) {
    }

    public void hideKeyboard(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /* the app shows no blocking loader */
    public void hideLoading() {
    }

    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
