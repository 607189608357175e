/*
 * Per-shape data: point rings with their part-start indices, colours, values, and the path and
 * view that MapLayer caches while drawing and hit-testing.
 */
package com.evdevex.maps;

import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

public class MapShape {
    Path Shape;
    int FillColor;
    int StrokeColor;
    int SelectionColor;
    Object ShapeValue;
    Object Data;
    PointF MidPoint;
    Object Value;
    Object ColorValue;
    double StrokeThickness;
    float[][] points;
    int[] parts;
    ShapeType shapeType;
    View CustomView;
    boolean viewAdded =false;
}
