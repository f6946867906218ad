/*
 * A callback given the tapped map marker and the Cluster it belongs to.
 */
package io.dcloud.feature.weex.map.google.adapter.cluster;

import com.google.android.gms.maps.model.Marker;

public interface OnClusterClickListener {
    void onClick(Marker marker, Cluster cluster);
}
