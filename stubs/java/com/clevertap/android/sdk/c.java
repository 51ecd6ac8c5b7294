// Stand-in for the CleverTap SDK: keeps what it is handed so a run can read it back.
package com.clevertap.android.sdk;

import android.content.Context;
import android.os.Bundle;
import com.google.android.gms.plus.model.people.Person;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class c {
    private static final c INSTANCE = new c();
    public static final List<Bundle> pushMessages = new CopyOnWriteArrayList<>();
    public final Push f = new Push();
    public final Profile g = new Profile();
    public static void a(int debugLevel) { }

    public static c a(Context context) throws com.clevertap.android.sdk.a.b, com.clevertap.android.sdk.a.c { return INSTANCE; }

    public static Info a(Bundle extras) {
        Info info = new Info();
        for (String key : extras.keySet()) info.a |= key.startsWith("wzrk_");
        return info;
    }

    public static void a(Context context, Bundle extras) { pushMessages.add(extras); }

    public static class Push {
        public String token;

        public void a(String token, boolean register) { this.token = token; }
    }

    public static class Profile {
        public Person person;
        public final List<Map<String, Object>> updates = new CopyOnWriteArrayList<>();

        public void a(Person person) { this.person = person; }

        public void a(Map<String, Object> profile) { updates.add(profile); }
    }

    public static class Info {
        public boolean a;
    }
}
