/*
 * Style of a MapMarker as read by DrawMarker: colour, shape and size padding for the icon, and
 * colour, size and typeface for the label.
 */
package com.evdevex.maps;

import android.graphics.Color;
import android.graphics.Typeface;

public class MarkerSetting {
    private int markerColor = Color.GREEN;

    /**
     * Extra pixels added to the icon's base size; the default 0 gives a Circle of radius 5.
     */
    public float size = 0;
    MarkerIcon marker = MarkerIcon.Circle;

    public void setMarkerIconColor(int fillcolor) {
        markerColor = fillcolor;
    }

    public int getMarkerIconColor() {
        return this.markerColor;
    }

    private int labelcolor = Color.BLUE;
    /**
     * Label size before DrawMarker scales it by DENSITY / 1.5.
     */
    private int labelsize = 12;
    private Typeface fontstyle = Typeface.create("Helvetica", Typeface.NORMAL);

    public void setLabelFontStyle(Typeface fontstyle) {
        this.fontstyle = fontstyle;
    }

    public Typeface getLabelFontStyle() {
        return this.fontstyle;
    }

    public void setLabelColor(int labelcolor) {
        this.labelcolor = labelcolor;
    }

    public int getLabelColor() {
        return this.labelcolor;
    }

    public void setLabelsize(int labelsize) {
        this.labelsize = labelsize;
    }

    public int getLabelsize() {
        return this.labelsize;
    }

    public void setMarkerIcon(MarkerIcon markerIcon) {
        this.marker = markerIcon;
    }

    public MarkerIcon getMarkerIcon() {
        return this.marker;
    }

    public void setIconSize(float size) {
        this.size = size;
    }

    public float getIconSize() {
        return this.size;
    }
}
