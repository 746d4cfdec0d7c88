/*
 * Stand-in for the Baidu map SDK's SearchResult, written for this project.
 * The base of a search answer: its error code. The stand-in's answers carry no error.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR
    }
}
