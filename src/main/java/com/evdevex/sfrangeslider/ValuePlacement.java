package com.evdevex.sfrangeslider;

/**
 * Side of the track on which ValueBar draws the value labels.
 */
public enum ValuePlacement {
	TopLeft,
	BottomRight
}
