/*
 * Stand-in for the Baidu suggestion SDK (com.baidu.mapapi.search.sug), which no registry serves:
 * how a SuggestionSearch answers.
 */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
