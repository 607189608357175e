package com.evdevex.treemap;

/**
 * Alignment of the tree map legend along its side.
 */
public enum LegendAlignment {
	Near
}
