/*
 * A map marker holds a latitude, longitude and label set by the caller, plus an unscaled Position
 * and an optional cached adapter view. DrawMarker paints the icon and label at a given screen
 * point using markerSetting, which must be non-null before drawing.
 */
package com.evdevex.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

public class MapMarker {
    private double latitude, longitude;
    private String label;
    /**
     * Unscaled map coordinates read through X and Y; the renderer multiplies them by its scale.
     */
    Size Position;
    /**
     * View supplied by the adapter, cached so it is requested and attached only once.
     */
    View customView;
    MarkerSetting markerSetting;

    public void setLatitude(double lat) {
        latitude = lat;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLongitude(double lon) {
        longitude = lon;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public void DrawMarker(PointF point, Canvas canvas) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setAntiAlias(true);

        p.setColor(markerSetting.getMarkerIconColor());
        // Icon size pads the base dimensions: Circle with size 4 has radius 9. Square spans 5 px
        // up-left of the point to 5 + size down-right, so it grows only toward the lower right. An
        // icon value without a case paints only the label.
        switch (markerSetting.getMarkerIcon()) {
            case Circle:
                canvas.drawCircle(point.x, point.y, 5 + markerSetting.size, p);
                break;
            case Diamond:
                Path path = new Path();
                path.moveTo(point.x, point.y - (5 + markerSetting.size));
                path.lineTo(point.x + (5 + markerSetting.size), point.y);
                path.lineTo(point.x, point.y + (5 + markerSetting.size));
                path.lineTo(point.x - (5 + markerSetting.size), point.y);
                path.lineTo(point.x, point.y - (5 + markerSetting.size));
                canvas.drawPath(path, p);
                break;
            case Square:
                canvas.drawRect(point.x - 5, point.y - 5, point.x + 5 + markerSetting.size, point.y + 5 + markerSetting.size, p);
                break;
            case Rectangle:
                canvas.drawRect(point.x - 14, point.y - 5, point.x + 7 + markerSetting.size, point.y + 1.5f + markerSetting.size, p);
                break;
        }

        float density = SfMaps.DENSITY / 1.5f;

        p.setColor(markerSetting.getLabelColor());
        // Label size is scaled by DENSITY / 1.5, so the default 12 becomes 16 at DENSITY 2.
        p.setTextSize(markerSetting.getLabelsize() * density);
        p.setTypeface(markerSetting.getLabelFontStyle());
        // The label starts size + 10 px right of the point and 4.5 px below it, to clear the icon.
        canvas.drawText(getLabel(), point.x + markerSetting.size + 10, point.y + 4.5f, p);
    }
}
