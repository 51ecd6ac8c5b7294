/*
 * Pairs the query a suggestion reply answers with its list of options, both filled by parsing.
 */
package com.callabex.callabex.model.autosuggest;

import java.util.List;

public class AutoSuggestResponse {

    private String query;
    private List<AutoSuggestOption> results;

    public String getQuery() {
        return query;
    }

    public List<AutoSuggestOption> getResults() {
        return results;
    }
}
