// Stand-in for a Google+ person: a plain value built by tests.
package com.google.android.gms.plus.model.people;

public class Person {
    private final String displayName;
    private final String id;
    private final Image image;
    private final boolean plusUser;

    public Person(String displayName, String id, String imageUrl, boolean plusUser) {
        this.displayName = displayName;
        this.id = id;
        this.image = new Image(imageUrl);
        this.plusUser = plusUser;
    }

    /** Display name. */
    public String e() {
        return displayName;
    }

    /** Id. */
    public String i() {
        return id;
    }

    /** The image; its url is null when there is none. */
    public Image k() {
        return image;
    }

    /** Has image. */
    public boolean l() {
        return image.url != null;
    }

    /** Is a Google+ user. */
    public boolean q() {
        return plusUser;
    }

    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String c() {
            return url;
        }
    }
}
