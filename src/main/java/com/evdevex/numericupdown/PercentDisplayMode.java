package com.evdevex.numericupdown;

/**
 * Compute shows a percent value times 100; Value shows it as it is.
 */
public enum PercentDisplayMode {
	Compute,
	Value
}
