// Stand-in for the CleverTap SDK's lifecycle hook: keeps the application it was handed.
package com.clevertap.android.sdk;

import android.app.Application;

public class a_2 {
    public static volatile Application application;
    public static void a(Application application) { a_2.application = application; }
}
