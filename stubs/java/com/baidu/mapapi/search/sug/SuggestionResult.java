/*
 * Stand-in for the Baidu suggestion SDK (com.baidu.mapapi.search.sug), which no registry serves:
 * the places whose name, address or kind holds the typed text. When there are none, error is
 * RESULT_NOT_FOUND and getAllSuggestions returns null.
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;
        public String uid;
    }

    private final List<SuggestionInfo> suggestions;

    SuggestionResult(List<SuggestionInfo> suggestions) {
        this.suggestions = suggestions.isEmpty() ? null : suggestions;
        error = suggestions.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
