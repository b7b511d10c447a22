/*
 * Stand-in for the Baidu suggestion SDK (com.baidu.mapapi.search.sug), which no registry serves:
 * the typed text to complete and the city to complete it in.
 */
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {

    String city;
    String keyword;

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
