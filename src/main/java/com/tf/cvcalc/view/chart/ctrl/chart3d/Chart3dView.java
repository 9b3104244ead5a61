package com.tf.cvcalc.view.chart.ctrl.chart3d;

import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.view.chart.ctrl.ChartData;
import com.tf.cvcalc.view.chart.ctrl.coordinates.PlotPoint3D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * Viewport/attribute management for the 3D chart.
 * 
 * The face code switches use the sector codes of Chart3dAngles: 10 to 17,
 * one per 45 degrees of azimuth.
 */
public class Chart3dView {
    private double scaleX = 1;
    private double scaleY = 1;
    private Point2D.Double offset = null;
    private Point2D.Double center = null;
    private PlotPoint3D[] points;

    private Chart3dRotation rotation;
    private CubeDimension plotArea;

    public Chart3dView(ChartData data) {
        // The host's chart document holds the 3D settings.
        ChartDocument document = data.getChart().getChart();
        rotation = new Chart3dRotation(document.getChartRecord());
        plotArea = new CubeDimension(data);
    }

    /**
     * Must run before update(): it fills the face code, angles and distance that every face switch
     * and matrix below reads.
     */
    public void prepare() {
        rotation.loadSettings();
    }

    /**
     * Settle 3D chart plot area based on 2D coords.
     * The region (at 0, 0) less the margins: the top margins lie above the cube, the bottom ones
     * below it, the others beside it.
     */
    public void layout(Rectangle region, CubeMargin margin) {
        int left = margin.getLeft();
        int top = margin.getTop() + margin.getTopAnnotation();
        // Flipped sectors shift the plot right by the vertical annotation, and by any excess of
        // the right annotation over the left margin.
        if (isFlipped()) {
            left += margin.getVerticalAnnotation();
            if (margin.getLeft() < margin.getRightAnnotation()) {
                left += margin.getRightAnnotation() - margin.getLeft();
            }
        }
        // Width and height never drop below 10 pixels, so a crowded region still yields a drawable
        // cube and a nonzero size.
        int width = Math.max(
            10,
            region.width - margin.getLeft() - margin.getRightAnnotation() - margin.getVerticalAnnotation() - margin.getLeftAnnotation() - margin.getRight());
        int height = Math.max(10, region.height - top - margin.getBottom() - margin.getBottomAnnotation());

        // Integer halves: a width of 101 puts the center 50 pixels from the left.
        center = new Point2D.Double(left + width / 2, top + height / 2);
        plotArea.setBounds(left, top, width, height);
        plotArea.recalculate();
    }

    /**
     * Order matters: the scale must be set before the transform is rebuilt, and the corners read
     * before computeScale projects them.
     */
    public void update() {
        rotation.setScale(plotArea.getUnitSize(!rotation.usesPerspective()));
        rotation.updateTransform();
        points = plotArea.getCorners();
        computeScale();
    }

    /**
     * Fits the projected bounding box of all corners into the plot bounds and records an offset
     * that recentres that box on center.
     */
    private void computeScale() {
        double left = 1.0E30f;
        double top = 1.0E30f;
        double right = -1.0E30f;
        double bottom = -1.0E30f;

        scaleX = 1;
        scaleY = 1;
        // Scales and offset are reset first, so projecting corners here is not affected by the
        // previous fit.
        offset = new Point2D.Double(0, 0);

        for (int i = 0; i < points.length; i++) {
            PlotPoint3D point = rotatePoint(points[i]);
            Point2D.Double projection = projectPoint(point);
            double px = projection.x;
            double py = projection.y;
            if (px < left) {
                left = px;
            }
            if (px > right) {
                right = px;
            }
            if (py < top) {
                top = py;
            }
            if (py > bottom) {
                bottom = py;
            }
        }

        double width = right - left;
        double height = bottom - top;
        // With perspective each axis is fitted on its own to the shorter plot side and capped at
        // 1.7; without it one uniform scale keeps 8% margin.
        if (rotation.usesPerspective()) {
            double size = Math.min(plotArea.getBounds().getWidth(), plotArea.getBounds().getHeight());
            scaleX = size / width;
            if (scaleX >= 1.7) {
                scaleX = 1.7;
            }
            scaleY = size / height;
            if (scaleY >= 1.7) {
                scaleY = 1.7;
            }
        } else {
            scaleX = 0.92d * Math.min(plotArea.getBounds().getWidth() / width, plotArea.getBounds().getHeight() / height);
            scaleY = scaleX;
        }
        // Offset is the scaled midpoint of the box; screenX and screenY subtract it so that
        // midpoint lands on center.
        offset = new Point2D.Double(scaleX * (left + right) / 2, scaleY * (top + bottom) / 2);
    }

    /**
     * Scales a point contained within a 3 dimensional volume. Assumes a unit
     * length of 1 for 0-1 cooridinates. This method will overwrite the x y and
     * z values of the parameter to perform the conversion.
     */
    public PlotPoint3D scalePoint(PlotPoint3D toScale) {
        toScale.setX(toScale.getX() * getPlotArea().getDiameterX());
        toScale.setY(toScale.getY() * getPlotArea().getDiameterY());
        toScale.setZ(toScale.getZ() * getPlotArea().getDiameterZ());
        return toScale;
    }

    /**
     * Coordinates are taken relative to the first corner, then rotated; requires update() to have
     * filled the corners.
     */
    public final PlotPoint3D offsetPoint(PlotPoint3D point) {
        PlotPoint3D origin = points[0];
        return rotatePoint(new PlotPoint3D(origin.getX() + point.x, origin.getY() + point.y, origin.getZ() + point.z));
    }

    /**
     * @return The screen coordinates of point, taken relative to the first
     *         corner of the plot area.
     */
    public final Point2D.Double toScreen(PlotPoint3D point) {
        Point2D.Double pp = projectPoint(offsetPoint(point));
        return new Point2D.Double(screenX(pp.getX()), screenY(pp.getY()));
    }

    /**
     * Applies rotation matrix to point, returns back rotated point.
     */
    private PlotPoint3D rotatePoint(PlotPoint3D p) {
        double x = rotation.transform.m00 * p.x + rotation.transform.m01 * p.y + rotation.transform.m02 * p.z;
        double y = rotation.transform.m10 * p.x + rotation.transform.m11 * p.y + rotation.transform.m12 * p.z;
        double z = rotation.transform.m20 * p.x + rotation.transform.m21 * p.y + rotation.transform.m22 * p.z + rotation.transform.translationZ;
        return new PlotPoint3D(x, y, z);
    }

    /**
     * Projects a 3D point onto a 2D plane by dividing by its depth and applying
     * the projection scale.
     */
    private Point2D.Double projectPoint(PlotPoint3D p) {
        // Dividing by depth gives perspective; with translationZ at minus the distance a point in
        // front of the eye has negative z, so the leading minus keeps axes upright.
        return new Point2D.Double(-rotation.getScale() * p.x / p.z, -rotation.getScale() * p.y / p.z);
    }

    /**
     * Maps coordinate on the plot system onto the world window system to
     * determine on screen, a pixel point.
     */
    private double screenX(double px) {
        return Math.round(center.x + px * scaleX - offset.x);
    }

    /**
     * Screen y grows downward, so the projected y is subtracted while the offset is added.
     */
    private double screenY(double py) {
        return Math.round(center.y - py * scaleY + offset.y);
    }

    private int pointX(int index) {
        return (int) screenX(projectPoint(rotatePoint(points[index])).getX());
    }

    private int pointY(int index) {
        return (int) screenY(projectPoint(rotatePoint(points[index])).getY());
    }

    /**
     * Creates a shape object that cooresponds to the floor (invert) or else to the side wall the
     * viewer looks into, in current projection space.
     */
    public final Shape createFrontWall(boolean invert) {
        int p1 = 0, p2 = 1, p3 = 2, p4 = 3;

        if (invert) {
            // floor (corners 0 to 3)
            p1 = 0;
            p2 = 1;
            p3 = 2;
            p4 = 3;
        } else if (isRightSide()) {
            // side at x minimum (0, 4, 7, 3)
            p1 = 0;
            p2 = 4;
            p3 = 7;
            p4 = 3;
        } else {
            // side at x maximum (1, 5, 6, 2)
            p1 = 1;
            p2 = 5;
            p3 = 6;
            p4 = 2;
        }

        GeneralPath poly = new GeneralPath();
        poly.moveTo(pointX(p1), pointY(p1));
        poly.lineTo(pointX(p2), pointY(p2));
        poly.lineTo(pointX(p3), pointY(p3));
        poly.lineTo(pointX(p4), pointY(p4));
        poly.closePath();
        return poly;
    }

    /**
     * Creates a shape object that cooresponds to the back wall in current
     * projection space.
     */
    public final Shape createBackWall() {
        return createSideWall(isReversed());
    }

    /**
     * Creates a shape object that cooresponds to the wall at z maximum (left) or at z minimum, in
     * current projection space.
     */
    public final Shape createSideWall(boolean left) {
        int p1, p2, p3, p4;
        if (left) {
            p1 = 0;
            p2 = 4;
            p3 = 5;
            p4 = 1;
        } else {
            p1 = 3;
            p2 = 7;
            p3 = 6;
            p4 = 2;
        }
        GeneralPath poly = new GeneralPath();
        poly.moveTo(pointX(p1), pointY(p1));
        poly.lineTo(pointX(p2), pointY(p2));
        poly.lineTo(pointX(p3), pointY(p3));
        poly.lineTo(pointX(p4), pointY(p4));
        poly.closePath();
        return poly;
    }

    /**
     * Creates a shape object that cooresponds to the floor (front) or else to the side wall at x
     * minimum, in projection space.
     */
    public final Shape createFloor(boolean front) {
        int p1 = 0, p2 = 1, p3 = 2, p4 = 3;
        if (front) {
            // floor (corners 0 to 3)
            p1 = 0;
            p2 = 1;
            p3 = 2;
            p4 = 3;
        } else {
            // side at x minimum (0, 4, 7, 3)
            p1 = 0;
            p2 = 4;
            p3 = 7;
            p4 = 3;
        }
        GeneralPath poly = new GeneralPath();
        poly.moveTo(pointX(p1), pointY(p1));
        poly.lineTo(pointX(p2), pointY(p2));
        poly.lineTo(pointX(p3), pointY(p3));
        poly.lineTo(pointX(p4), pointY(p4));
        poly.closePath();
        return poly;
    }

    /**
     * Reversed for azimuths from 90 to 270 degrees.
     */
    public final boolean isReversed() {
        boolean reversed = false;
        switch (rotation.faceCode) {
        case 12:
        case 13:
        case 14:
        case 15:
            reversed = true;
            break;
        }
        return reversed;
    }

    public final boolean isRightSide() {
        boolean right = false;
        switch (rotation.faceCode) {
        case 10:
        case 11:
        case 12:
        case 13:
            right = true;
            break;
        }
        return right;
    }

    /**
     * Tells us which side to draw side wall, front wall, back wall, etc.
     */
    public final boolean[][] getWallFlags() {
        boolean[][] output = new boolean[2][2]; // [x,z=1.flag | 2.flag],[y]
        switch (rotation.faceCode) {
        case 10:
        case 11:
        case 16:
        case 17:
            // x front top left (z) - back bottom right (z)
            output[0][0] = false;
            output[0][1] = true;
            output[1][0] = false;
            output[1][1] = false;
            break;
        case 12:
        case 13:
        case 14:
        case 15:
            // x front top left (z) - back bottom left (z)
            output[0][0] = false;
            output[0][1] = true;
            output[1][0] = true;
            output[1][1] = true;
            break;
        }
        return output;
    }

    /**
     * The Z labels are first and second followed by the Y labels.
     * The alternate flags return the same values.
     */
    public final boolean[] getLabelFlags() {
        boolean[] output = new boolean[2];
        switch (rotation.faceCode) {
        case 10:
        case 15:
            output[0] = false;
            output[1] = false;
            break;
        case 11:
        case 14:
            output[0] = true;
            output[1] = true;
            break;
        case 12:
        case 17:
            output[0] = true;
            output[1] = false;
            break;
        case 13:
        case 16:
            output[0] = false;
            output[1] = true;
            break;
        }
        return output;
    }

    /**
     * Output flags determine the allignment of the ticks. The ticks allong the 
     * floor intersection are first and second. Those allong the outside, then
     * are third and fourth.
     */
    public final boolean[][] getTickFlags() {
        boolean[][] output = new boolean[2][2];
        switch (rotation.faceCode) {
        case 10:
        case 11:
        case 12:
        case 13:
            // floor ticks to left
            output[0][0] = true;
            output[0][1] = true;
            output[1][0] = false;
            output[1][1] = true;
            break;
        case 14:
        case 17:
            // no floor ticks
            output[0][0] = false;
            output[0][1] = false;
            output[1][0] = false;
            output[1][1] = true;
            break;
        case 15:
        case 16:
            // no floor ticks
            output[0][0] = false;
            output[0][1] = false;
            output[1][0] = true;
            output[1][1] = false;
            break;
        }
        return output;
    }

    public final boolean isVerticalFlip() {
        return isReversed();
    }

    public final boolean[] getLabelFlagsAlt() {
        return getLabelFlags();
    }

    public final boolean isFirstFlag() {
        return getTickFlags()[0][0];
    }

    /**
     * Mirrored for codes 12, 13, 16 and 17, i.e. 90-180 and 270-360 degrees.
     */
    public final boolean isMirrored() {
        boolean mirrored = false;
        switch (rotation.faceCode) {
        case 12:
        case 13:
        case 16:
        case 17:
            mirrored = true;
            break;
        }
        return mirrored;
    }

    /**
     * Checked in wall label drawing.
     */
    public final boolean isFlipped() {
        boolean flipped = false;
        switch (rotation.faceCode) {
        case 10:
        case 12:
        case 14:
        case 16:
            flipped = true;
            break;
        }
        return flipped;
    }

    /**
     * Calculates the label string indices for label drawing and space
     * reserving.
     */
    public final int[] getAxisIndices() {
        int[] output = new int[2];
        switch (rotation.faceCode) {
        case 10:
        case 15:
            output[0] = 4;
            output[1] = 0;
            break;
        case 11:
        case 14:
            output[0] = 6;
            output[1] = 2;
            break;
        case 12:
        case 17:
            output[0] = 5;
            output[1] = 1;
            break;
        case 13:
        case 16:
            output[0] = 7;
            output[1] = 3;
            break;
        }
        return output;
    }

    public final double getLabelOffset() {
        double output = 0.2;
        switch (rotation.faceCode) {
        case 10:
        case 12:
        case 14:
        case 16:
            output = -1.2;
            break;
        }
        return output;
    }

    public final double getRotationOffset() {
        double output = -0.4f;
        switch (rotation.faceCode) {
        case 11:
        case 15:
            output = -1.0d;
            break;
        case 12:
        case 16:
            output = 0.25f;
            break;
        case 13:
        case 17:
            output = 0.75f;
            break;
        }
        return output;
    }

    public final double getDepthOffset() {
        double output = -0.01f;
        switch (rotation.faceCode) {
        case 10:
        case 14:
            output = 0.15f;
            break;
        case 11:
        case 15:
            output = -0.15f;
            break;
        case 12:
        case 16:
            output = -0.5f;
            break;
        case 13:
        case 17:
            output = -1.0f;
            break;
        }
        return output;
    }

    public final double getAngleX() {
        double azimuth = rotation.getAzimuth();
        double output = 0;
        switch (rotation.faceCode) {
        case 10:
        case 11:
            output = azimuth - 1.5707963267948966;
            break;
        case 12:
        case 13:
            output = 1.5707963267948966 - azimuth;
            break;
        case 14:
        case 15:
            output = azimuth - 4.71238898038469;
            break;
        case 16:
        case 17:
            output = 4.71238898038469 - azimuth;
            break;
        }
        // Angles are measured from the nearest 90 or 270 degree axis with a sign per sector, then
        // scaled by five.
        return output * 5;
    }

    public final double getAngleY() {
        double azimuth = rotation.getAzimuth();
        double output = 0;
        switch (rotation.faceCode) {
        case 10:
        case 11:
            output = 1.5707963267948966 - azimuth;
            break;
        case 12:
        case 13:
            output = azimuth - 1.5707963267948966;
            break;
        case 14:
        case 15:
            output = 4.71238898038469 - azimuth;
            break;
        case 16:
        case 17:
            output = azimuth - 4.71238898038469;
            break;
        }
        return output * 5;
    }

    public double getSinOffset() {
        double offset = 0.5;
        double azimuth = rotation.getAzimuth();
        switch (rotation.faceCode) {
        case 10:
        case 11:
        case 14:
        case 15:
            offset = -0.5 - Math.abs(Math.sin(azimuth));
            break;
        case 12:
        case 13:
        case 16:
        case 17:
            offset = -0.5 + Math.abs(Math.sin(azimuth));
            break;
        }
        return offset;
    }

    public double getNegSin() {
        double offset = 0.0;
        double azimuth = rotation.getAzimuth();
        switch (rotation.faceCode) {
        case 10:
        case 11:
        case 14:
        case 15:
            offset = -Math.abs(Math.sin(azimuth));
            break;
        case 12:
        case 13:
        case 16:
        case 17:
            offset = Math.abs(Math.sin(azimuth));
            break;
        }
        return offset;
    }

    public double getCosOffset() {
        double offset = 0.0;
        double elev = rotation.getElevation();
        switch (rotation.faceCode) {
        case 10:
        case 12:
        case 14:
        case 16:
            offset = -1.0 + Math.abs(0.33 * Math.sin(elev));
            break;
        case 11:
        case 13:
        case 15:
        case 17:
            offset = Math.abs(0.33 * Math.sin(elev));
            break;
        }
        return offset;
    }

    public double getNegHalfCos() {
        return -Math.abs(0.5 * Math.cos(rotation.getElevation()));
    }

    public double getCosSign() {
        double output = 0.0;
        double elev = rotation.getElevation();
        switch (rotation.faceCode) {
        case 10:
        case 12:
        case 14:
        case 16:
            output = -Math.abs(Math.cos(elev));
            break;
        case 11:
        case 13:
        case 15:
        case 17:
            output = Math.abs(Math.cos(elev));
        }
        return output;
    }

    public double getAbsSin() {
        return Math.abs(Math.sin(rotation.getElevation()));
    }

    public double getCosTerm() {
        double offset = 0.0;
        double azimuth = rotation.getAzimuth();
        switch (rotation.faceCode) {
        case 10:
        case 11:
        case 14:
        case 15:
            offset = 0;
            break;
        case 12:
        case 13:
        case 16:
        case 17:
            offset = -0.5 - 0.5 * Math.abs(Math.cos(azimuth));
            break;
        }
        return offset;
    }

    public double getNegCos() {
        return -Math.abs(0.33 * Math.cos(rotation.getAzimuth()));
    }

    public double getSignedCos() {
        double absCos = Math.abs(Math.cos(rotation.getAzimuth()));
        switch (rotation.faceCode) {
        case 12:
        case 13:
        case 16:
        case 17:
            absCos = -absCos;
            break;
        }
        return absCos;
    }

    public double getAbsSinN() {
        return Math.abs(Math.sin(rotation.getAzimuth()));
    }

    public double getAbsCosN() {
        return Math.abs(Math.cos(rotation.getAzimuth()));
    }

    /**
     * Only without perspective and with nonzero elevation; perspective views always report false.
     */
    public boolean isTopVisible() {
        if (!rotation.usesPerspective()) {
            if (rotation.getElevation() != 0) {
                switch (rotation.faceCode) {
                case 10:
                case 13:
                case 14:
                case 17:
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isFrontVisible() {
        switch (rotation.faceCode) {
        case 10:
        case 11:
        case 12:
        case 13:
            return true;
        }
        return false;
    }

    public boolean hasPositiveTilt() {
        return (rotation.getElevation() > 0);
    }

    public CubeDimension getPlotArea() {
        return plotArea;
    }

    /**
     * True once update() has projected the cube, so toScreen and the wall shapes can be used.
     */
    public boolean isEnabled() {
        return points != null;
    }

    /**
     * The wall at data-z minimum is in front for azimuths from 90 to 270 degrees.
     */
    public boolean isFrontReversed() {
        return isReversed();
    }

    /**
     * The side wall stands at data-x minimum (codes 10 to 13).
     */
    public boolean isSideReversed() {
        return isRightSide();
    }

    /**
     * Tick labels may be staggered only where the category edge projects horizontally: without
     * perspective in the quadrants around 0 and 180 degrees.
     */
    public boolean allowsLabelOffset() {
        return !rotation.usesPerspective() && (rotation.quadrant == 1 || rotation.quadrant == 3);
    }

    /** Horizontal label shift of the category (tick position 0) labels, in label widths. */
    public double getLabelShiftX() {
        return getRotationOffset();
    }

    /** Horizontal label shift of the value (tick position 1) labels, in label widths. */
    public double getMidLabelShiftX() {
        return getLabelOffset();
    }

    /** Horizontal label shift of the series (tick position 2) labels, in label widths. */
    public double getAltLabelShiftX() {
        return getDepthOffset();
    }

    /** Vertical label shift of the category labels. */
    public double getLabelShiftY() {
        return getCosOffset();
    }

    /** Vertical label shift of the series labels. */
    public double getAltLabelShiftY() {
        return getNegHalfCos();
    }

    /**
     * The floor (front true) or the side face at data-x minimum; selectable floor shape.
     */
    public Shape getSliceShape(boolean front) {
        return createFloor(front);
    }

    /**
     * The back wall as the viewer sees it.
     */
    public Shape getSliceTopShape(boolean first) {
        return createBackWall();
    }

    /**
     * The side wall as the viewer sees it.
     */
    public Shape getSideShape() {
        return createFrontWall(false);
    }

    /**
     * The back and side walls as one shape.
     */
    public Shape getExplodedShape(boolean first) {
        Area walls = new Area(getSliceTopShape(first));
        walls.add(new Area(getSideShape()));
        return walls;
    }
}
