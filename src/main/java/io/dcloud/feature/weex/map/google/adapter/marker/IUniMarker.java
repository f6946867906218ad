package io.dcloud.feature.weex.map.google.adapter.marker;

public interface IUniMarker {
}
