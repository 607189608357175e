package com.evdevex.treemap;

/**
 * Settings for one tree map level. The grouping fields at the end have no accessors and keep Java
 * defaults: a null path, and zero gap, padding, thickness and colors.
 */
public class TreeMapLevel {

    /**
     * Boolean property to calculate and render header based on level.
     */
    boolean mShowHeader = false;

    /**
     * Height of header for particular level.
     */
    double mHeaderHeight = 25;

    /**
     * Whether labels are shown for this level.
     */
    boolean mShowLabels;

    /**
     * Path of the label for this level.
     */
    String mLabelPath = null;


    /**
     * Style of the header.
     */
    Style mHeaderStyle = new Style();

    /**
     * Null until set, because no label path is assigned by default.
     */
    public String getLabelPath() {
        return mLabelPath;
    }

    public void setLabelPath(String labelPath) {
        mLabelPath = labelPath;
    }


    public boolean getShowLabels() {
        return mShowLabels;
    }

    public void setShowLabels(boolean showLabels) {
        mShowLabels = showLabels;
    }


    public boolean getShowHeader() {
        return mShowHeader;
    }

    public void setShowHeader(boolean showHeader) {
        mShowHeader = showHeader;
    }

    public Style getHeaderStyle() {
        return mHeaderStyle;
    }

    public void setHeaderStyle(Style headerStyle) {
        mHeaderStyle = headerStyle;
    }

    /**
     * Stays 25 by default even while headers are hidden.
     */
    public double getHeaderHeight() {
        return mHeaderHeight;
    }

    public void setHeaderHeight(double headerHeight) {
        mHeaderHeight = headerHeight;
    }

    String groupingPath;

    double groupingGap;

    double groupsPadding;

    double groupingBorderThickness;

    int groupingBorderColor;

    int groupingBackground;

}
