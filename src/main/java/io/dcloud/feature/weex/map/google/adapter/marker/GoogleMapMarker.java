package io.dcloud.feature.weex.map.google.adapter.marker;

public class GoogleMapMarker implements IUniMarker {
    public static class Callout {
        public boolean isAlwaysDisPlay() {
            return false;
        }
    }

    public String getId() {
        return null;
    }

    public Callout getCallout() {
        return null;
    }

    public boolean isCalloutShown() {
        return false;
    }

    public void showCallout() {
    }

    public void hideCallout() {
    }
}
