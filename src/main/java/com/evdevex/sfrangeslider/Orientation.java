package com.evdevex.sfrangeslider;

/**
 * Direction in which the slider track runs.
 */
public enum Orientation {
	Horizontal,
	Vertical
}
