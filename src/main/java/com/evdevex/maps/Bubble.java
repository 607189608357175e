/*
 * Holds one bubble marker's position, radius, source values, opacity and fill.
 */
package com.evdevex.maps;

import android.graphics.PointF;

class Bubble{
    PointF mPosition;
    double mRadius;
    Object bubbleColorValue=null,bubbleValue=null;
    float alpha;
    int Fill;
}
