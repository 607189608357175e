package com.evdevex.treemap.enums;

/**
 * Side of the tree map on which the legend sits.
 */
public enum LegendPosition {
	Top
}
