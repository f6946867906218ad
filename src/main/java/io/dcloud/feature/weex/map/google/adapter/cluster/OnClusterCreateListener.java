/*
 * A callback that receives a list of Cluster objects through onClusterCreate.
 */
package io.dcloud.feature.weex.map.google.adapter.cluster;

import java.util.List;

public interface OnClusterCreateListener {
    void onClusterCreate(List<Cluster> clusters);
}
