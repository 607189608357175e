/*
 * Holds a text label and its unscaled map position for MapElementsRenderer.
 */
package com.evdevex.maps;

import android.graphics.PointF;

class MapItem {
    PointF mPosition;
    String mLabel;
}
