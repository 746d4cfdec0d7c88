/*
 * Stand-in for the Baidu map SDK's GeoCodeResult, written for this project.
 * The answer to a forward geocode; the project never asks for one, so it carries nothing.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
    GeoCodeResult() {
    }
}
