/*
 * Stand-in for the Baidu POI search SDK (com.baidu.mapapi.search.poi), which no registry serves:
 * the answer type of an indoor search, which this stand-in never makes.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
