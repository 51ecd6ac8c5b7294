// Stand-in for android-rate's AppRate, on hotchemi.android.rate's.
package a.a.a;

import android.app.Activity;
import android.content.Context;

import hotchemi.android.rate.AppRate;

public class a_2 {
    private final AppRate appRate;
    private a_2(AppRate appRate) { this.appRate = appRate; }

    public static a_2 a(Context context) { return new a_2(AppRate.with(context)); }
    public static boolean a(Activity activity) { return AppRate.showRateDialogIfMeetsConditions(activity); }

    public a_2 b(int days) { appRate.setInstallDays(days); return this; }
    public a_2 a(int times) { appRate.setLaunchTimes(times); return this; }

    public a_2 c(int days) { appRate.setRemindInterval(days); return this; }
    public a_2 a(boolean show) { appRate.setShowLaterButton(show); return this; }

    public a_2 b(boolean debug) { appRate.setDebug(debug); return this; }

    public a_2 a(final e listener) {
        appRate.setOnClickButtonListener(listener::a);
        return this;
    }

    public void a() { appRate.monitor(); }
}
