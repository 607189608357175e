/*
 * Holds one legend entry's label, fill color, position, icon size and color mapping.
 */
package com.evdevex.maps;

import android.graphics.PointF;

class Legend {
    String mLabel;
    int mFillColor;
    PointF mPosition;
    float mIconheight,mIconwidth;
    ColorMapping mapping;
}
