// Stand-in for a Firebase push message.
package com.google.firebase.messaging;

import java.util.Map;

public class b {
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    public b(String from, Map<String, String> data, String notificationBody) {
        this.from = from;
        this.data = data;
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    public String a() { return from; }
    public Map<String, String> b() { return data; }

    public Notification c() { return notification; }

    public static class Notification {
        private final String body;

        Notification(String body) { this.body = body; }

        public String a() { return body; }
    }
}
