/*
 * Holds one thumb's value, bounds, colors and optional custom view. Only setValue notifies the
 * owning slider, by calling its refresh when one is attached; the other setters just store their
 * field.
 */
package com.evdevex.sfrangeslider;

import android.view.View;

/*
* Class that has properties for trackColor, knobColor, value, minimum, maximum and thumbView
* */
public class Thumb {

    /**
     * Neither constructor sets this, so setValue only stores the value until the field is
     * assigned.
     */
    SfRangeSlider slider;
  private double minimum, maximum, value;
  private int trackColor, knobColor;
  private View thumbView;

  /**
   * Stores the arguments as given, with no check that value lies between minimum and maximum.
   */
  public Thumb(double minimum, double maximum, double value, int trackColor, int thumbcolor, View thumbView)
  {
      this.minimum = minimum;
      this.maximum = maximum;
      this.value = value;
      this.trackColor = trackColor;
      this.knobColor = thumbcolor;
      this.thumbView = thumbView;
  }
    /**
     * Leaves bounds, value and colors at 0 and the view null.
     */
    public  Thumb()
    {
    }

  public void setSelectedTrackColor(int value)
  {
        this.trackColor= value;
  }
    public int getSelectedTrackColor()
    {
        return  trackColor;
    }

    public void setKnobColor(int value)
    {
        this.knobColor= value;
    }
    public int getKnobColor()
    {
        return  knobColor;
    }

    public void setValue(double value)
    {
        this.value = value;
        if(null != slider) {
            slider.refresh();
        }
    }
    public double getValue()
    {
        return  value;
    }

    public void setMinimum(double value)
    {
        this.minimum = value;
    }
    public double getMinimum()
    {
        return  minimum;
    }

    public void setMaximum(double value)
    {
        this.maximum = value;
    }
    public double getMaximum()
    {
        return  maximum;
    }

    public void setThumbView(View view)
    {
        thumbView=view;
    }
    public View getThumbView()
    {
        return thumbView;
    }



}
