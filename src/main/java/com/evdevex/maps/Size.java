package com.evdevex.maps;

/**
 * Width and height plus an X,Y origin. No value is validated, so negative or NaN sizes are stored
 * as given.
 */
public class Size {
    double mHeight,mWidth;
    /**
     * Size whose width and height are NaN.
     */
    public final static Size EMPTY = new Size(Double.NaN,Double.NaN);
    /**
     * Specifies the width of this Size structure.
     */
    public double getWidth() {
        return mWidth;
    }

    public  void setWidth(double width){
        mWidth = width;
    }
    /**
     * Specifies the height of this Size structure.
     */
    public double getHeight() {
        return mHeight;
    }
    public void setHeight(double height){
        mHeight = height;
    }
    /**
     * Initializes a new instance of the Size structure using the specified height and width.
     */
    public Size(double width, double height) {
        // Arguments are width first, then height.
        mHeight = height;
        mWidth = width;
    }

    /**
     * X property.
     */
    public double X;

    /**
     * Y property.
     */
    public double Y;

    /**
     * Initializes a new instance of the Size struct.
     *
     * @param x
     *            location.
     * @param y
     *            location.
     * @param width
     *            of size.
     * @param height
     *            of size.
     */
    public Size(double x, double y, double width, double height) {
        // Origin comes first; SfMaps builds its control size as (0, 0, w, h).
        mWidth = width;
        mHeight = height;
        X = x;
        Y = y;
    }

    /**
     * Initializes a new instance of the Size struct.
     */
    public Size() {
        // X and Y keep their default of 0.
        this.mHeight = 0;
        this.mWidth = 0;
    }
}
