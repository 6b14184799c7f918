/*
 * Stand-in for com.baidu.mapapi.search.core.SearchResult of the Baidu map SDK, which no registry
 * here serves. Written from this app's callers; not the SDK.
 */
package com.baidu.mapapi.search.core;

/**
 * Base of the search answers: whether the search found anything.
 */
public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
