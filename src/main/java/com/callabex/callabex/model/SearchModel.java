/*
 * Plain holder pairing a search value with its URL slug string.
 */
package com.callabex.callabex.model;

public class SearchModel {

    public String value;
    public String search_url_slug;
}
