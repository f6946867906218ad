// Stand-in base of Google Maps' shapes: the options a shape was added with, on the map's list until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public class Shape<O> {
    public final O options;
    private final List<Object> map;

    Shape(List<Object> map, O options) {
        this.map = map;
        this.options = options;
        map.add(this);
    }

    public void remove() {
        map.remove(this);
    }
}
