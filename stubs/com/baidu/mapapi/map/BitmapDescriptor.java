// Stand-in for the Baidu map SDK (a renderer that can't be had here): an image, held as its resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
