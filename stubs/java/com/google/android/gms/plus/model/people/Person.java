// Stand-in for a Google+ person, built by tests.
package com.google.android.gms.plus.model.people;

public class Person {
    private final String displayName, id;
    private final Image image;
    private final boolean plusUser;

    public Person(String displayName, String id, String imageUrl, boolean plusUser) {
        this.displayName = displayName;
        this.id = id;
        this.image = imageUrl == null ? null : new Image(imageUrl);
        this.plusUser = plusUser;
    }

    public String e() { return displayName; }
    public String i() { return id; }

    public Image k() { return image; }
    public boolean l() { return image != null; }

    public boolean q() { return plusUser; }

    public static class Image {
        private final String url;

        Image(String url) { this.url = url; }

        public String c() { return url; }
    }
}
