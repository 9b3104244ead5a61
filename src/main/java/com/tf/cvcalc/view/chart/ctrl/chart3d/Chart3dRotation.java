/*
 * Turns the chart record's rotation, elevation and perspective settings into a 3x3 view matrix
 * with a z translation and a projection scale. loadSettings must run first: it converts the degree
 * settings to radians, sets the eye distance, creates the transform once and stores the quadrant
 * and sector code from Chart3dAngles. updateTransform then fills the matrix with a two-axis
 * rotation when the record uses perspective, and otherwise with a quadrant rotation plus shear
 * terms. setScale reads the distance, so it also depends on loadSettings. Chart3dView reads
 * transform, faceCode and quadrant directly.
 */
package com.tf.cvcalc.view.chart.ctrl.chart3d;

import com.tf.cvcalc.doc.chart.rec.ChartRecord;

public class Chart3dRotation {

    private ChartRecord settings;
    private double distance;
    private double rotationAngle; // rotations
    private double tiltAngle; // tilt
    public Chart3dMatrix transform;
    private double projectionScale;
    public byte faceCode;   // refined to octagon
    public byte quadrant;

    /**
     * Default constructor, does not map settings.
     */
    public Chart3dRotation(ChartRecord record) {
        setRecord(record);
    }

    public Chart3dRotation(ChartRecord record, boolean loadSettings) {
        this(record);
        if (loadSettings) {
            loadSettings();
        }
    }

    boolean usesPerspective() {
        return getRecord().usesPerspective();
    }

    public void loadSettings() {
        computeAzimuth();
        computeElevation();
        computeDistance();
        // The transform is created only once, so repeated loadSettings calls refill the same
        // matrix; until the first call, transform is null and updateTransform cannot run.
        if (transform == null) {
            transform = new Chart3dMatrix();
        }
        quadrant = Chart3dAngles.getQuadrant(getRecord().getRotation());
        faceCode = Chart3dAngles.getSectorCode(getRecord().getRotation());
    }

    public void updateTransform() {
        if (usesPerspective()) {
            buildPerspectiveMatrix();
        } else {
            buildRotationMatrix();
        }
    }

    /**
     * Rotates about y by the quadrant's base angle, then adds r and the elevation, both in
     * radians, as plain coefficients rather than through sin or cos. For 100 degrees the base is
     * pi/2 and r is about -0.1745, so m00 is about -0.1745, m02 is -1, m20 is 1 and m22 is 0.
     */
    private void buildRotationMatrix() {
        double a = getQuadrantAngle();
        double cosQuadrant = Math.cos(a);
        double sinQuadrant = Math.sin(a);

        double r = computeAdjustedAngle();
        double tilt = getElevation();

        // rotate around y
        transform.m00 = cosQuadrant + r * sinQuadrant;
        transform.m10 = tilt * sinQuadrant;
        transform.m20 = sinQuadrant;

        transform.m01 = 0.0f;
        transform.m11 = 1.0f;
        transform.m21 = 0.0f;

        transform.m02 = -sinQuadrant + r * cosQuadrant;
        transform.m12 = tilt * cosQuadrant;
        transform.m22 = cosQuadrant;

        transform.translationZ = -getDistance();
    }

    /**
     * Composes a rotation by the azimuth about the y axis with one by the elevation about the x
     * axis, then moves the scene back by the eye distance.
     */
    private void buildPerspectiveMatrix() {
        double azimuth = getAzimuth();
        double cosr = Math.cos(azimuth);
        double sinr = Math.sin(azimuth);

        double elevation = getElevation();
        double cosv = Math.cos(elevation);
        double sinv = Math.sin(elevation);

        transform.m00 = cosr;
        transform.m10 = sinr * sinv;
        transform.m20 = sinr * cosv;

        transform.m01 = 0.0f;
        transform.m11 = cosv;
        transform.m21 = -sinv;

        transform.m02 = -sinr;
        transform.m12 = cosr * sinv;
        transform.m22 = cosr * cosv;

        transform.translationZ = -getDistance();
    }

    /**
     * Returns the azimuth measured from the edge of its sector.
     */
    private double computeAdjustedAngle() {
        // Every case yields the quadrant base angle minus the azimuth, so r stays within about
        // plus or minus pi/4; 30 degrees gives -0.5236 and 80 degrees gives 0.1745. An unset
        // faceCode leaves r at 0.
        double a = getAzimuth();
        double r = 0;
        switch (faceCode) {
        case 10:
            r = -a;
            break;
        case 11:
            r = 1.5707963267948966 - a;
            break;
        case 12:
            r = -(a - 1.5707963267948966);
            break;
        case 13:
            r = Math.PI - a;
            break;
        case 14:
            r = -(a - Math.PI);
            break;
        case 15:
            r = 4.71238898038469 - a;
            break;
        case 16:
            r = -(a - 4.71238898038469);
            break;
        case 17:
            r = 6.283185307179586 - a;
            break;
        }
        return r;
    }

    /**
     * Returns the base angle of the current quadrant.
     */
    private double getQuadrantAngle() {
        double quadrantAngle = 0.0;
        switch (quadrant) {
        case 1:
            quadrantAngle = 0f;
            break;
        case 2:
            quadrantAngle = 1.5707963267948966;
            break;
        case 3:
            quadrantAngle = Math.PI;
            break;
        case 4:
            quadrantAngle = 4.71238898038469;
            break;
        }
        return quadrantAngle;
    }

    // ------
    // view
    // ------
    /**
     * Converts the rotation setting from degrees [0-360] to radians.
     */
    private void computeAzimuth() {
        // Both branches equal n times the factor, so 270 gives 3*pi/2; values outside 0 to 360
        // leave the previous angle in place.
        short n = getRecord().getRotation();
        // 0.017453292519943295 converts degrees to radians
        if (n >= 0 && n <= 180) { 
            rotationAngle = n * 0.017453292519943295;
        } else if (n > 180 && n <= 360) { 
            rotationAngle = Math.PI + (n - 180) * 0.017453292519943295;
        }
    }

    /**
     * Converts the elevation setting [-90,90] to radians with its sign
     * reversed.
     */
    private void computeElevation() {
        // Each branch gives -tilt in radians, so 30 gives -0.5236 and -20 gives 0.3491; values
        // beyond plus or minus 90 keep the previous angle.
        short tilt = getRecord().getElevation();
        if (tilt >= 0 && tilt <= 90) { 
            tiltAngle = -tilt * 0.017453292519943295;
        } else if (tilt < 0 && tilt >= -90) { 
            tiltAngle = tilt * -0.017453292519943295;
        }
    }

    // ------
    // Eye Distance
    // ------
    private void computeDistance() {
        if (usesPerspective()) {
            computeDistanceFromCount(getRecord().getPerspective());
        } else {
            setDefaultDistance();
        }
    }

    private final void computeDistanceFromCount(int count) {
        // The distance falls as the perspective count grows: 30 gives ideal 21 and a distance of
        // about 8.57. Counts 0 and 1 truncate to 0, are raised to 1, and give 150, the orthogonal
        // default.
        int ideal = (int) (count * 0.7);
        if (ideal == 0) {
            ideal = 1;
        }
        distance = 1.5 + 148.5 / ideal;
    }

    /**
     * Sets the default orthogonal distance and z depth center of the plot.
     */
    private final void setDefaultDistance() {
        distance = 150;
    }

    public final double getDistance() {
        return distance;
    }

    /**
     * Used to scale the y and x factor in the projection.
     */
    public final void setScale(double unit) {
        // Scaling by the distance balances the division by depth in Chart3dView.projectPoint,
        // where z lies near -distance, so a unit coordinate projects to roughly unit pixels.
        projectionScale = getDistance() * unit;
    }

    public final double getScale() {
        return projectionScale;
    }

    // ------
    // Accessors
    // ------
    public double getAzimuth() {
        return rotationAngle;
    }

    public double getElevation() {
        return tiltAngle;
    }

    private void setRecord(ChartRecord record) {
        this.settings = record;
    }

    private ChartRecord getRecord() {
        return settings;
    }
}
