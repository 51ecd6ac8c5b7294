// Stand-in for a Google+ person, built by tests.
package com.google.android.gms.plus.model.people;

public class Person {
    private final String displayName, id;
    private final Image image;
    private final boolean plusUser;

    /**
     * The library's Person is an interface with no public constructor like this one.
     */
    public Person(String displayName, String id, String imageUrl, boolean plusUser) {
        this.displayName = displayName;
        this.id = id;
        this.image = imageUrl == null ? null : new Image(imageUrl);
        this.plusUser = plusUser;
    }

    public String getDisplayName() { return displayName; }
    public String getId() { return id; }

    public Image getImage() { return image; }
    public boolean hasImage() { return image != null; }

    public boolean isPlusUser() { return plusUser; }

    public static class Image {
        private final String url;

        Image(String url) { this.url = url; }

        public String getUrl() { return url; }
    }
}
