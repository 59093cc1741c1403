// Stand-in for Baidu's Overlay: a thing drawn on the map, above those of a lower zIndex.
package com.baidu.mapapi.map;

public abstract class Overlay {
    int zIndex;

    public int getZIndex() {
        return zIndex;
    }
}
