// Stand-in for the Baidu map SDK (a renderer that can't be had here): base of what can be added to a map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
