package com.evdevex.maps;

/**
 * Defines the dimensional extents of a map shape file object.
 */
public class BoundingBox {

    /**
     * Gets or sets the minimum longitude value of the shape in geographical coordinate system
     */
    private double MinX;

    public final double getMinX() {
        return MinX;
    }

    public final void setMinX(double value) {
        MinX = value;
    }

    /**
     * Gets or sets the minimum latitude value of the shape in geographical coordinate system
     */
    private double MinY;

    public final double getMinY() {
        return MinY;
    }

    public final void setMinY(double value) {
        MinY = value;
    }

    /**
     * Gets or sets the maximum longitude value of the shape in geographical coordinate system
     */
    private double MaxX;

    public final double getMaxX() {
        return MaxX;
    }

    public final void setMaxX(double value) {
        MaxX = value;
    }

    /**
     * Gets or sets the maximum latitude value of the shape in geographical coordinate system
     */
    private double MaxY;

    public final double getMaxY() {
        return MaxY;
    }

    public final void setMaxY(double value) {
        MaxY = value;
    }

    /**
     * Gets or sets the minimum Z coordinate value for this shape.
     */
    private double MinZ;

    public final double getMinZ() {
        return MinZ;
    }

    public final void setMinZ(double value) {
        MinZ = value;
    }

    /**
     * Gets or sets the maximum Z coordinate value for this shape.
     */
    private double MaxZ;

    public final double getMaxZ() {
        return MaxZ;
    }

    public final void setMaxZ(double value) {
        MaxZ = value;
    }

    /**
     * Arguments run left, bottom, right, top and go to MinX, MinY, MaxX, MaxY. MinZ and MaxZ stay
     * 0.0.
     */
    BoundingBox(double left, double bottom, double right, double top)
    {
        MinX = left;
        MaxX = right;
        MinY = bottom;
        MaxY = top;
    }

    /**
     * Same order as the four-value constructor, with the Z range added last.
     */
    BoundingBox(double left, double bottom, double right, double top,double zmin,double zmax)
    {
        MinX = left;
        MaxX = right;
        MinY = bottom;
        MaxY = top;
        MinZ=zmin;
        MaxZ=zmax;
    }
    /**
     * Every extent starts at 0.0. Callers fill them in through the setters.
     */
    BoundingBox()
    {

    }
}
