package com.evdevex.maps;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Customize the Bubble or circle markers as color, size, shape and path to map the data value.
 *
 * This helps us to visualize the user-specified value in the corresponding shape file data.
 */
public class BubbleMarkerSetting {

    /**
     * fillColor specifies the color applied to the bubble marker.
     *
     * @default #7FA7CE38.
     */
    private int fillColor = Color.parseColor("#7FA7CE38");

    /**
     *  fillColor specifies the color applied to the bubble marker.
     * @param fillColor specifies the color applied to the bubble marker.
     */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    /**
     * Gets  the color applied to the bubble marker.
     *
     * @return  color that applied to the bubble marker.
     */
    public int getFillColor() {
        return fillColor;
    }

    /**
     * minSize specifies the minimum (or) smallest size of the bubble that can be visualized in the specific data.
     *
     * @default 10.
     */
    private double minSize=10;

    /**
     * set minimum (or) smallest size of the bubble that can be visualized in the specific data.
     *
     * @param minSize  Specifies the smallest size of the bubble.
     */
    public void setMinSize(double minSize) {
        this.minSize = minSize;
    }

    /**
     * Get  minimum value of the bubble size.
     *
     * @return  minimum value of the bubble size.
     */
    public double getMinSize() {
        return minSize;
    }

    /**
     * maxSize specifies the maximum (or) largest size of the bubble that can be visualized in the specific data.
     *
     * @default 20.
     */
    private double maxSize=20;
    private String valuePath;
    private String colorValuePath;

    /**
     * Set maximum (or) largest size of the bubble that can be visualized in the specific data
     *
     * @param maxSize largest size of the bubble.
     */
    public void setMaxSize(double maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Get maximum (or) largest size of the bubble that can be visualized in the specific data.
     *
     * @return maximum (or) largest size of the bubble.
     *
     */
    public double getMaxSize() {
        return maxSize;
    }

    /**
     * valuePath specifies the path attribute of the corresponding value. This helps to visualize the user-specified value in the corresponding shape file data.
     *
     */
    public void setValuePath(String valuePath){
        this.valuePath=valuePath;
    }

    /**
     * Get  path of the corresponding value.
     *
     * @return  path of the corresponding value.
     */
    public String getValuePath(){
        return valuePath;
    }

    /**
     * This property sets the color value path name for the bubbles.
     * Based on the color value, the color mapping takes place in the bubble area.
     * @param colorValuePath
     */
    public void setColorValuePath(String colorValuePath)

    {
        this.colorValuePath=colorValuePath;

    }
    /**
     * This property gets the color value path name for the bubbles.
     * Based on the color value, the color mapping takes place in the bubble area.
     */
    public String getColorValuePath()

    {
        return colorValuePath;

    }

    /**
     * Scans the data source for the smallest and largest numeric value at valuePath and stores
     * them for GetBubbleSize. A JSONArray is read element by element. Any other source must be
     * Iterable, or the cast throws ClassCastException. Null values are skipped, and a non-numeric
     * value throws NumberFormatException. If no value is found, both bounds stay NaN.
     */
    void FindSizeRatio(Object markerDataSource)
    {
        // NaN means no value has been seen yet, so the first value sets both min and max.
        double minDataValue=Double.NaN,maxDataValue=Double.NaN,val=0;
        Object cur;
        if(markerDataSource.getClass()== JSONArray.class)
        {
            JSONArray jsonArray= (JSONArray) markerDataSource;
            for(int i=0;i<jsonArray.length();i++)
            {
                JSONObject jsonObject= null;
                try {
                    // An element that is not a JSON object is skipped by the empty catch below.
                    jsonObject = jsonArray.getJSONObject(i);
                    cur = ShapeFileLayer.Reflection(jsonObject, valuePath);
                    if(cur != null) {
                        val = Double.parseDouble(cur.toString());
                        minDataValue = Double.isNaN(minDataValue) ? val : Math.min(minDataValue, val);
                        maxDataValue = Double.isNaN(maxDataValue) ? val : Math.max(maxDataValue, val);
                    }
                } catch (JSONException e) {
                }
            }

        }
        else
        {
            for (Object item : (Iterable<?>)markerDataSource)
            {
                cur =ShapeFileLayer.Reflection(item ,valuePath);
                if(cur != null) {
                    val = Double.parseDouble(cur.toString());
                    minDataValue = Double.isNaN(minDataValue) ? val : Math.min(minDataValue, val);
                    maxDataValue = Double.isNaN(maxDataValue) ? val : Math.max(maxDataValue, val);
                }
            }
        }
        this.minDataValue=minDataValue;
        this.maxDataValue=maxDataValue;
    }


    /**
     * Maps a value linearly from the data range onto the size range. Example: data 0 to 200, sizes
     * 10 to 20, value 50 gives ratio 0.5, dataSourceCalculation 25, size 10 + 10 / 100 * 25 =
     * 12.5.
     */
    double GetBubbleSize(Object bubbleSize)
    {
        final double ratio;
        final double dataSourceCalculation;
        double bubblesize;
        double val;
        if(bubbleSize != null) {
            val = Double.parseDouble(bubbleSize.toString());
            // If the max equals the min, every value sits at the middle of the size range. NaN
            // bounds from an empty source carry through to a NaN size.
            ratio = 100.0 / (maxDataValue - minDataValue);
            dataSourceCalculation = maxDataValue == minDataValue ? 50 : ratio * (val - minDataValue);
            bubblesize = ((getMaxSize() - getMinSize()) / 100.0 * dataSourceCalculation + getMinSize());
        }
        else
        {
            // Without a value, the size is the middle of the size range: 15 with the defaults 10
            // and 20.
            bubblesize= getMinSize() + ((getMaxSize() - getMinSize()) / 2.0);
        }
        return bubblesize;
    }

   /**
    * Written only by FindSizeRatio. They are 0 until it runs and NaN if the source gave no value.
    */
   double minDataValue=0,maxDataValue=0;

    /**
     * showbubbles is used to specify whether the bubble is visible or invisible.
     *
     * Set it true to visible the bubble.
     *
     * @default true.
     */
    private boolean showBubbles=true;

    /**
     * this method sets the property showBubbles for bubble visibility.
     *
     * @param  showBubbles Set showbubbles to true to visible the bubbles.
     */
    public void setShowBubbles(boolean showBubbles)
    {
        this.showBubbles=showBubbles;

    }

    /**
     * this method gets the property showBubbles for bubble visibility.
     *
     */
    public boolean isShowBubbles()
    {
        return this.showBubbles;

    }
    /**
     * colorMapping specifies the style of the bubble based on the given color and edge values. This helps to visualize the color of bubble in that specified edge range.
     *
     * @default empty list.
     */
   private List<ColorMapping> colorMapping=new ArrayList<ColorMapping>();

    /**
     * This method sets the property colorMapping for having customized colors for the bubbles
     *
     * @param colorMapping List of color value where the bubble can be applied in that edge range.
     */
    public void setColorMapping(List<ColorMapping> colorMapping) {
        // The caller's list is kept, not copied, so later changes to it are seen here.
        this.colorMapping = colorMapping;
    }

    private boolean autoFillColors;

    /**
     * autoFillColors specifies the style of the bubble based on the range of given color values.
     *
     * @param autoFillColors set value to true if the colors are to be applied automatically to the shapes.
     */
    public void setAutoFillColors(boolean autoFillColors) {
        this.autoFillColors=autoFillColors;
    }


    /**
     * Gets the boolean value to find whether the autofill color is enabled or not.
     */
    public boolean isAutoFillColors() {
        return this.autoFillColors;
    }

    /**
     * getColorMapping() returns  the collection of colorMapping for bubbles.
     */
    public List<ColorMapping> getColorMapping() {
        // Returns the stored list, so changes made through it affect this setting.
        return colorMapping;
    }

    /**
     * alpha specifies the opacity of a bubble.
     *
     * @default 0.8.
     */
    private  float alpha=(float) 0.8;

    /**
     * Gets the opacity applied to the bubble.
     *
     * @return opacity applied to the bubble.
     */
    public float getAlpha() {
        return alpha;
    }

    /**
     * Set the opacity applied to the bubble.
     *
     * @param alpha opacity applied to the bubble.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
