package com.evdevex.sfrangeslider;

/**
 * Side of the track on which ValueBar draws the custom labels.
 */
public enum LabelPlacement {
	TopLeft,
	BottomRight
}
