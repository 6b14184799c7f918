/*
 * Stand-in for com.baidu.mapapi.search.poi.PoiDetailResult of the Baidu map SDK, which no registry
 * here serves. Written from this app's callers; not the SDK. The stand-in never answers with one.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
