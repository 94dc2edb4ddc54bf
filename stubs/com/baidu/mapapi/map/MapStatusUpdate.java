// Stand-in for the Baidu map SDK (a renderer that can't be had here): a change to a new camera position.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
