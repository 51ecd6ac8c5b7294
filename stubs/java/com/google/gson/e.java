// Stand-in for Gson, on com.google.gson.Gson.
package com.google.gson;

public class e {
    private final Gson gson = new Gson();

    public <T> T a(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException ex) {
            throw new p(ex);
        }
    }
}
