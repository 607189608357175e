/*
 * Holds how map shapes are styled: fill, stroke colour and thickness, selected-shape colour, the
 * value paths naming data fields, colour mappings and an auto-fill flag. Each property is a plain
 * field with a getter and setter. The defaults are a gray fill and selection colour, a white
 * stroke and a thickness of 0.
 */
package com.evdevex.maps;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class ShapeSetting {
	private int selectedShapeColor = Color.GRAY;

	public int getSelectedShapeColor() {
		return selectedShapeColor;
	}

	public void setSelectedShapeColor(int selectedShapeColor) {
		this.selectedShapeColor = selectedShapeColor;
	}

	private double shapeStrokeThickess = 0;

	public void setShapeStrokeThickess(double shapeStrokeThickess) {
		this.shapeStrokeThickess = shapeStrokeThickess;
	}

	public double getShapeStrokeThickess() {
		return shapeStrokeThickess;
	}

	private int shapeStroke = Color.WHITE;

	public void setShapeStroke(int shapeStroke) {
		this.shapeStroke = shapeStroke;
	}

	public int getShapeStroke() {
		return shapeStroke;
	}

	/**
	 * Null until set.
	 */
	private String shapeValuePath;

	public void setShapeValuePath(String shapeValuePath) {
		this.shapeValuePath = shapeValuePath;
	}

	public String getShapeValuePath() {
		return shapeValuePath;
	}

	private String shapeColorValuePath;

	public void setShapeColorValuePath(String shapeColorValuePath) {
		this.shapeColorValuePath = shapeColorValuePath;
	}

	public String getShapeColorValuePath() {
		return shapeColorValuePath;
	}

	private int shapeFill = Color.GRAY;

	public void setShapeFill(int shapeFill) {
		this.shapeFill = shapeFill;
	}

	public int getShapeFill() {
		return shapeFill;
	}
	/**
	 * Starts as an empty list. The setter replaces the reference, and the getter returns the live
	 * list, so callers can add mappings in place.
	 */
	private List<ColorMapping> colorMapping = new ArrayList<ColorMapping>();
	/**
	 * False unless set.
	 */
	private boolean autoFillColors;

	public void setColorMapping(List<ColorMapping> colorMapping) {
		this.colorMapping = colorMapping;
	}

	public void setAutoFillColors(boolean autoFillColors) {
		this.autoFillColors = autoFillColors;
	}

	public boolean isAutoFillColors() {
		return autoFillColors;
	}

	public List<ColorMapping> getColorMapping() {
		return colorMapping;
	}
}
