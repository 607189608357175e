package com.evdevex.sfrangeslider;

/**
 * It represents the value labels and values in the axis of SfRangeSlider.
 * <p>
 * It represents the value labels and values in the axis of SfRangeSlider.It contains the Label, Value properties.
 */
public class Items {

   /**
    * Text shown at Value on the axis.
    */
   public String Label;
   public double Value;
}
