package com.evdevex.maps;

/**
 * Colour for shapes or bubbles whose colour value equals the mapped value, with the label that
 * the legend shows for it.
 */
public class ColorMapping {
	private int color;
	private String legendLabel;
	private Object value;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getLegendLabel() {
		return legendLabel;
	}

	public void setLegendLabel(String legendLabel) {
		this.legendLabel = legendLabel;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Values read through a JSONObject arrive as strings, so both sides are compared as text.
	 */
	public boolean Validate(Object value) {
		return value != null && this.value != null && String.valueOf(this.value).equals(String.valueOf(value));
	}
}
