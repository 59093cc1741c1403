// Stand-in for Baidu's older PoiDetailResult (a callback type the app overrides; never delivered here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
