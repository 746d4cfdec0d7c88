/*
 * Stand-in for the Baidu map SDK's OverlayOptions, written for this project.
 * What describes an overlay before BaiduMap.addOverlay adds it.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
