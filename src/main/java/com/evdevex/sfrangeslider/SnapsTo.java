package com.evdevex.sfrangeslider;

/**
 * What a dragged value rounds to: nothing, the nearest tick or the nearest step.
 */
public enum SnapsTo {
	None,
	Ticks,
	StepValues
}
