// Stand-in for the CleverTap SDK: keeps what it is handed so a run can read it back.
package com.clevertap.android.sdk;

import android.content.Context;
import android.os.Bundle;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.google.android.gms.plus.model.people.Person;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CleverTapAPI {
    private static final CleverTapAPI INSTANCE = new CleverTapAPI();
    public static final List<Bundle> pushMessages = new CopyOnWriteArrayList<>();
    public final DataHandler data = new DataHandler();
    public final ProfileHandler profile = new ProfileHandler();
    public static void setDebugLevel(int debugLevel) { }

    /**
     * Never throws and ignores the context, returning one shared instance.
     */
    public static CleverTapAPI getInstance(Context context) throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied { return INSTANCE; }

    public static NotificationInfo getNotificationInfo(Bundle extras) {
        NotificationInfo info = new NotificationInfo();
        for (String key : extras.keySet()) info.fromCleverTap |= key.startsWith("wzrk_");
        return info;
    }

    /**
     * Records the extras instead of posting a notification.
     */
    public static void createNotification(Context context, Bundle extras) { pushMessages.add(extras); }

    public static class DataHandler {
        public String token;

        /**
         * Only keeps the last token, and the register flag is ignored.
         */
        public void pushFcmRegistrationId(String token, boolean register) { this.token = token; }
    }

    public static class ProfileHandler {
        public Person person;
        public final List<Map<String, Object>> updates = new CopyOnWriteArrayList<>();

        public void pushGooglePlusPerson(Person person) { this.person = person; }

        public void push(Map<String, Object> profile) { updates.add(profile); }
    }

    public static class NotificationInfo {
        public boolean fromCleverTap;
    }
}
