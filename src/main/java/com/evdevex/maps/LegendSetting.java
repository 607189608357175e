package com.evdevex.maps;

import android.graphics.Point;

/**
 * The legend is hidden unless setShowLegend(true) is called. Icons default to 20 by 20.
 */
public class LegendSetting {
  /**
   * Default position is 10, 10.
   */
  private Point legendPosition = new Point(10, 10);

    /**
     * The given Point is stored without copying, so later changes to it are seen by
     * getLegendPosition.
     */
    public void setLegendPosition(Point value)
    {
        legendPosition=value;
    }

    /**
     *
     * This Method is used to get the legend position
     */
    public Point getLegendPosition()
    {
        return legendPosition;
    }

    /**
     * This property is used to specify the height of the legend icon.
     *
     * @default 20
     */
    private float iconHeight=20;

    public void setIconHeight(float iconHeight) {
        this.iconHeight = iconHeight;
    }

    public float getIconHeight() {
        return iconHeight;
    }

    /**
     * This property is used to specify the width of the legend icon.
     * @default 20
     */
    private float iconWidth=20;

    public float getIconWidth() {
        return iconWidth;
    }

    public void setIconWidth(float iconWidth) {
        this.iconWidth = iconWidth;
    }

    /**
     * This property specifies the visibility of Legend in the map control.
     * @default false
     */
    private boolean showLegend;

    public void setShowLegend(boolean showLegend) {
     this.showLegend=showLegend;
    }


    public boolean isShowLegend() {
        return showLegend;
    }

}
