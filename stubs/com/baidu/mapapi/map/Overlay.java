// Stand-in for the Baidu map SDK (a renderer that can't be had here): an item added to a map.
package com.baidu.mapapi.map;

public class Overlay {
    private final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }
}
