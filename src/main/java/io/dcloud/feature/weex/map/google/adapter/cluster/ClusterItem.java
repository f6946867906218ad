/*
 * An interface with no methods, which RegionItem implements so it can go to addClusterItems.
 */
package io.dcloud.feature.weex.map.google.adapter.cluster;

public interface ClusterItem {
}
