package com.evdevex.maps;

/**
 * Shape drawn for a map marker.
 */
public enum MarkerIcon {
	Circle,
	Diamond,
	Square,
	Rectangle
}
