package com.evdevex.maps;

/**
 * Type of the layer's geometry data.
 */
public enum  GeometryType {

    /**
     * Load the geographical selection points.
     */
    Points,

    /**
     *Load the selection points in geographical coordinate system. This property helps to load geographical selection points and its coordinates are converted to geographical points which is equivalent to community elements.
     *
     */
    GeographicPoints

}
