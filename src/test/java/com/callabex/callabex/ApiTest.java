package com.callabex.callabex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.a.a.k;
import com.a.a.l;
import com.a.a.s;
import com.a.a.t;
import com.callabex.callabex.api.GsonRequest;
import com.callabex.callabex.api.ResponseHandler;
import com.callabex.callabex.application.CallaBexApplication;
import com.callabex.callabex.apputils.UserPrefs;
import com.callabex.callabex.model.LoginModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object[]> results = new ArrayList<>();
    private final ResponseHandler<Object> handler = new ResponseHandler<>(context, (result, status, id) -> results.add(new Object[] {result, status, id}), 9);

    private Object[] send(String url) {
        CallaBexApplication.getInstance().addToRequestQueue(new GsonRequest<>(context, url, LoginModel[].class, handler, null, true, 0, ""), "test");
        AppRun.idleUntil(() -> !results.isEmpty());
        return results.remove(0);
    }

    @Test
    public void eachErrorKindBecomesItsMessageAndANullAnswerAFailure() {
        handler.a(new k(null));
        handler.a(new s(null));
        handler.a(new t(null));
        handler.a(new l(null));
        handler.onSuccess(null);
        assertArrayEquals(new Object[] {context.getString(R.string.error_no_network_connection), false, 9}, results.get(0));
        assertArrayEquals(new Object[] {context.getString(R.string.server_error), false, 9}, results.get(1));
        assertArrayEquals(new Object[] {context.getString(R.string.timeout_error), false, 9}, results.get(2));
        assertArrayEquals(new Object[] {context.getString(R.string.error_general), false, 9}, results.get(3));
        assertArrayEquals(new Object[] {null, false, 9}, results.get(4));
    }

    @Test
    public void requestsCarryTheCookieAndVersionAndBadAnswersOrHostsFail() {
        UserPrefs.setUserLoginCookie(context, "email_cookie=jane%40shop.example");
        // the menu is an object, not the array asked for
        assertEquals(context.getString(R.string.error_general), send(AppRun.SITE + "/app/menu?deviceID=d1")[0]);
        assertEquals("email_cookie=jane%40shop.example", AppRun.backend.last("/app/menu").headers.get("cookie"));
        assertEquals("57", AppRun.backend.last("/app/menu").headers.get("app_version_code"));

        assertEquals(context.getString(R.string.error_no_network_connection), send("http://offline.example/app/menu")[0]);
        assertEquals(context.getString(R.string.server_error), send("http://api.site.example/unknown")[0]);
    }
}
