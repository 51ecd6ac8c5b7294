/*
 * Holds the fields of one suggestion row and exposes them through getters only; nothing in the
 * class sets them, so they are filled by reflection-based parsing such as Gson.
 */
package com.callabex.callabex.model.autosuggest;

public class AutoSuggestOption {

    private String type;
    private String name;
    private String url;
    private String smallImageUrl;
    private String iconUrl;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
