package com.evdevex.treemap;

import com.evdevex.maps.Size;
import com.evdevex.treemap.enums.LegendIcon;
import com.evdevex.treemap.enums.LegendPosition;

/**
 * Plain holder of legend options. Setters store values as given, with no null or range checks.
 */
public class LegendSetting {

    /**
     * Size of the legend icon.
     */
    Size mIconSize = new Size(15.0, 15.0);

    /**
     * Shape of the Legend icon.
     */
    LegendIcon mLegendIcon = LegendIcon.Rectangle;


    /**
     * Holds the Size of legend(width and height)
     */
    Size mLegendSize;

    /**
     * Property to hold and set the LabelStyle.
     */
    Style mLabelStyle = new Style();

    /**
     * Render visible property of the Legend.
     */
    boolean mShowLegend;

    /**
     * Position of the Legend in LegendPosition.
     */
    LegendPosition mLegendPosition = LegendPosition.Top;

    /**
     * Legend alignment.
     */
    LegendAlignment mLegendAlignment = LegendAlignment.Near;

    /**
     * Background color of the legend.
     */
    int mLegendBackground;


    /**
     * Returns the stored Size itself, so changing it changes this setting's icon size.
     */
    public Size getIconSize() {
        return mIconSize;
    }

    public void setIconSize(Size iconSize) {
        mIconSize = iconSize;
    }

    public LegendIcon getLegendIcon() {
        return mLegendIcon;
    }

    public void setLegendIcon(LegendIcon legendIcon) {
        mLegendIcon = legendIcon;
    }

    /**
     * Returns null until setLegendSize is called, because the legend size has no default.
     */
    public Size getLegendSize() {
        return mLegendSize;
    }

    public void setLegendSize(Size legendSize) {
        mLegendSize = legendSize;
    }

    public Style getLabelStyle() {
        return mLabelStyle;
    }

    public void setLabelStyle(Style labelStyle) {
        mLabelStyle = labelStyle;
    }

    public boolean getShowLegend() {
        return mShowLegend;
    }

    /**
     * The legend stays hidden until this is set to true.
     */
    public void setShowLegend(boolean showLegend) {
        mShowLegend = showLegend;
    }

    public LegendPosition getLegendPosition() {
        return mLegendPosition;
    }

    public void setLegendPosition(LegendPosition legendPosition) {
        mLegendPosition = legendPosition;
    }

    public LegendAlignment getLegendAlignment() {
        return mLegendAlignment;
    }

    public void setLegendAlignment(LegendAlignment legendAlignment) {
        mLegendAlignment = legendAlignment;
    }

    /**
     * Reads 0 if never set.
     */
    public int getLegendBackground() {
        return mLegendBackground;
    }

    public void setLegendBackground(int legendBackground) {
        mLegendBackground = legendBackground;
    }

}
