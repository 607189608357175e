package com.evdevex.maps;

/**
 * Side toward which ZoomLayout.pan moves the map.
 */
public enum PanPosition {
	Left,
	Right,
	Top,
	Bottom
}
