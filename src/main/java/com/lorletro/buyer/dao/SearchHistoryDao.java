/*
 * Keeps two most-recent-first histories of at most ten entries in Settings: search keywords stored
 * as a list object, and map POIs stored as a JSON string. Each add removes an earlier equal entry,
 * puts the new one at the front, trims the tail and then writes the whole list back.
 */
package com.lorletro.buyer.dao;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lorletro.buyer.database.BaseDao;
import com.lorletro.buyer.util.Settings;
import com.lorletro.buyer.common.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录操作
 */
public class SearchHistoryDao extends BaseDao {

	public SearchHistoryDao(Context context) {
        super(context);
        // Settings is initialised with the application context so the instance methods can call
        // Settings.get directly.
        Settings.init(context.getApplicationContext());
	}

	@Override
	protected Uri getUri() {
		return null;
	}

	public void clearKeywords() {
		ArrayList<String> tmp = new ArrayList<String>();
		saveKeywords(tmp);
	}

	public void addKeyword(String keyword) {
		List<String> history = getKeywords();
		// With no history stored yet, the method starts from an empty list.
		if (history == null)
			history = new ArrayList<String>();
		for (String item : history) {
			if (item.equals(keyword)) {
				// Removing inside the for-each is only safe because of the break right after it.
				history.remove(item);
				break;
			}
		}
		history.add(0, keyword);
		// Each call adds at most one entry, so dropping index 10 brings a full list of 10 plus the
		// new one back to 10.
		if (history.size() > 10) {
			history.subList(10, 11).clear();
		}
		saveKeywords(history);
	}

	public void saveKeywords(List<String> keywords) {
		Settings.get().putObject("searchhistory", keywords);
	}

	public List<String> getKeywords() {
		return (List<String>) Settings.get().getObject("searchhistory");
	}

	/**
	*poi历史记录
	*/
	public void addPoiHistory(PoiInfo poiInfo) {
		List<PoiInfo> history = getPoiHistory();
		if (history == null)
			history = new ArrayList<PoiInfo>();
		for (PoiInfo item : history) {
			// POIs count as equal by uid alone, so adding a POI again replaces its older entry and
			// moves it to the front.
			if (item.uid.equals(poiInfo.uid)) {
				history.remove(item);
				break;
			}
		}
		history.add(0, poiInfo);
		if (history.size() > 10) {
			history.subList(10, 11).clear();
		}
		Settings.get().putString("poi_search_history",GsonUtils.toJson(history));
	}

	public List<PoiInfo> getPoiHistory() {
		// An empty or missing string, which is what clearPoiHistory writes, yields a new empty
		// list instead of being parsed.
		return (!TextUtils.isEmpty(Settings.get().getString("poi_search_history")))?GsonUtils.fromJsonList(Settings.get().getString("poi_search_history"),PoiInfo.class):new ArrayList<PoiInfo>() ;
	}

	public void clearPoiHistory() {
		Settings.get().putString("poi_search_history", "");
	}
}
