package io.dcloud.feature.weex.map.google.adapter.marker;

/** A marker the map shows for the page. */
public interface IUniMarker {
}
