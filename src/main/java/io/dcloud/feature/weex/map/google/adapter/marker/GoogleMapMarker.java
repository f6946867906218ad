/*
 * Shows one page marker as up to three Google map markers at one position. These are the icon
 * marker, an optional label bitmap hung below the point, and a callout bitmap marker that exists
 * only while the callout is shown. MarkerMgr creates and removes these objects and matches tapped
 * markers to them through the package-visible fields, while moveTo keeps all parts together. A
 * custom callout starts without a bitmap; setCalloutView draws one and redraws it at once if it is
 * shown.
 */
package io.dcloud.feature.weex.map.google.adapter.marker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.taobao.weex.WXSDKInstance;

import io.dcloud.feature.weex.map.google.adapter.MapResourceUtils;
import io.dcloud.feature.weex.map.google.adapter.UniGoogleMapView;

/**
 * A page marker. Its callout and its label are bitmaps shown as map markers of their own, above and
 * below it, so their taps reach onMarkerClick.
 */
public class GoogleMapMarker implements IUniMarker {
    /**
     * Holds whether the callout shows from the start, plus its bitmap. The bitmap stays null for a
     * custom callout until its view is drawn.
     */
    public static class Callout {
        private final boolean alwaysDisplay;
        private Bitmap bitmap;

        Callout(JSONObject data, Bitmap bitmap) {
            this.alwaysDisplay = data != null && "ALWAYS".equals(data.getString("display"));
            this.bitmap = bitmap;
        }

        public boolean isAlwaysDisplay() {
            return alwaysDisplay;
        }
    }

    private final String id;
    private final GoogleMap map;
    final Marker marker;
    final Marker label;
    Marker calloutMarker;
    private final Callout callout;
    /**
     * Whether the callout should be up. This can be true while calloutMarker is still null, for a
     * custom callout with no bitmap yet.
     */
    private boolean calloutShown;

    public GoogleMapMarker(UniGoogleMapView view, String id, LatLng position, JSONObject data) {
        this.id = id;
        map = view.getGoogleMap();
        // The data is read whole before any part is added, so data that throws leaves nothing on the map.
        JSONObject labelData = data.getJSONObject("label");
        Bitmap labelBitmap = labelData == null ? null : textBitmap(view.getInstance(), labelData);
        JSONObject calloutData = data.getJSONObject("callout");
        // A customCallout key wins over callout even when its value is null, which gives a hidden
        // callout with no bitmap. Plain callout text is drawn to a bitmap now.
        callout = data.containsKey("customCallout") ? new Callout(data.getJSONObject("customCallout"), null)
                : calloutData == null ? null : new Callout(calloutData, textBitmap(view.getInstance(), calloutData));
        Bitmap icon = data.containsKey("iconPath") ? BitmapFactory.decodeFile(data.getString("iconPath")) : null;
        marker = map.addMarker(new MarkerOptions().position(position).title(data.getString("title"))
                .rotation(data.getFloatValue("rotate")).icon(icon == null ? BitmapDescriptorFactory.defaultMarker()
                        : BitmapDescriptorFactory.fromBitmap(icon)));
        // Anchor (0.5, 0) pins the label's top center to the point, so the label hangs under it.
        label = labelBitmap == null ? null : map.addMarker(new MarkerOptions().position(position).anchor(0.5f, 0)
                .icon(BitmapDescriptorFactory.fromBitmap(labelBitmap)));
        if (callout != null && callout.isAlwaysDisplay()) {
            showCallout();
        }
    }

    /** {content, color, fontSize (page units), bgColor} drawn as text on its background. */
    public static Bitmap textBitmap(WXSDKInstance instance, JSONObject style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(MapResourceUtils.getRealPx(instance, style.containsKey("fontSize") ? style.getFloatValue("fontSize") : 14));
        paint.setColor(MapResourceUtils.parseColor(style.getString("color"), Color.BLACK));
        String text = style.containsKey("content") ? style.getString("content") : "";
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int padding = 8;
        // The bitmap is the text width by the ascent-to-descent height, plus 8 pixels of padding
        // per side; text 40 wide with a 20 pixel line gives 56 by 36.
        Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text) + 2 * padding,
                (int) (metrics.descent - metrics.ascent) + 2 * padding, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(MapResourceUtils.parseColor(style.getString("bgColor"), Color.WHITE));
        // Ascent is negative, so padding - ascent puts the baseline low enough for the tallest
        // glyph to start at the top padding.
        canvas.drawText(text, padding, padding - metrics.ascent, paint);
        return bitmap;
    }

    public String getId() {
        return id;
    }

    public Callout getCallout() {
        return callout;
    }

    public boolean isCalloutShown() {
        return calloutShown;
    }

    /** A custom callout has no bitmap until its view is drawn; it shows then. */
    public void showCallout() {
        calloutShown = true;
        if (calloutMarker == null && callout.bitmap != null) {
            // Anchored one callout height above the point, over the marker's icon.
            calloutMarker = map.addMarker(new MarkerOptions().position(marker.getPosition()).anchor(0.5f, 2)
                    .icon(BitmapDescriptorFactory.fromBitmap(callout.bitmap)));
        }
    }

    public void hideCallout() {
        calloutShown = false;
        if (calloutMarker != null) {
            calloutMarker.remove();
            calloutMarker = null;
        }
    }

    /** Draws the custom callout from the page's view. */
    void setCalloutView(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Each side is at least 1 because Bitmap.createBitmap throws for a zero size, which an
        // unmeasured empty view would give.
        callout.bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(callout.bitmap));
        // A shown callout is removed and added again so its map marker uses the new bitmap; a
        // hidden one keeps the bitmap for the next showCallout.
        if (calloutShown) {
            hideCallout();
            showCallout();
        }
    }

    void moveTo(LatLng position) {
        // Parts that do not exist are skipped; the callout keeps its own anchor, so it stays above
        // the icon while moving.
        for (Marker part : new Marker[]{marker, label, calloutMarker}) {
            if (part != null) {
                part.setPosition(position);
            }
        }
    }

    public void remove() {
        hideCallout();
        marker.remove();
        if (label != null) {
            label.remove();
        }
    }
}
