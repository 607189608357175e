/*
 * Shapes used to draw point features when no adapter view is supplied.
 */
package com.evdevex.maps;

public enum MapPointIcon {
    Square,
    Diamond,
    Circle,
    Star,
    Rectangle
}
