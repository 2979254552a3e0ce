package com.lantavex.bike.overlay;

import com.baidu.mapapi.map.BaiduMap;

/**
 * Taps on a drawn route: its markers are reported as marker clicks.
 */
public interface RouteOverlayListener extends BaiduMap.OnMarkerClickListener {
}
