/*
 * Default adapter that returns no views. Subclasses return views to replace drawn markers or point
 * icons.
 */
package com.evdevex.maps;

import android.graphics.PointF;
import android.view.View;

public class MapsAdapter {

    public View getMarkerView(MapMarker marker, PointF point) {
        return null;
    }

    public View getPointView(PointF point) {
        return null;
    }
}
