package com.evdevex.maps;

/**
 * A layer drawn over its base layer. It is not a base layer, so GeneratePath takes the base
 * layer's factor and translatePoint.
 */
public class SubShapeFileLayer extends ShapeFileLayer {
	public SubShapeFileLayer() {
		isBaseLayer = false;
	}
}
