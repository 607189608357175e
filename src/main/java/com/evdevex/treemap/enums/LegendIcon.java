package com.evdevex.treemap.enums;

/**
 * Shape of a tree map legend icon.
 */
public enum LegendIcon {
	Rectangle
}
