/*
 * Stand-in for the Baidu suggestion SDK (com.baidu.mapapi.search.sug), which no registry serves:
 * completes typed text from the stand-in's small place list (LocalPlaces), within the given city,
 * and answers through the registered listener on the main thread, as the SDK does.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.LocalPlaces;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false, and answers nothing, without text to complete.
     */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || option.keyword == null || option.keyword.trim().isEmpty()) {
            return false;
        }
        List<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<>();
        for (LocalPlaces.Place place : LocalPlaces.find(option.city, option.keyword, null, 0)) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = place.name;
            info.city = place.city;
            info.district = place.district;
            info.pt = place.location;
            info.uid = place.uid;
            suggestions.add(info);
        }
        final SuggestionResult result = new SuggestionResult(suggestions);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    /**
     * Drops the listener; answers still pending are not delivered.
     */
    public void destroy() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
