package com.evdevex.maps;

/**
 * Shape types that the readers produce, each with its shapefile type code.
 */
public enum ShapeType {
	Null_Shape(0),
	Point(1),
	Polygon(5),
	PolygonM(25);

	private final int shapeIndex;

	ShapeType(int shapeIndex) {
		this.shapeIndex = shapeIndex;
	}

	/**
	 * The shapefile type code, as written in the header and in each record.
	 */
	public int getShapeIndex() {
		return shapeIndex;
	}

	/**
	 * Throws for a code that has no constant here.
	 */
	public static ShapeType getShapeType(int shapeIndex) {
		for (ShapeType type : values()) {
			if (type.shapeIndex == shapeIndex)
				return type;
		}
		throw new IllegalArgumentException("Unknown shape type " + shapeIndex);
	}
}
