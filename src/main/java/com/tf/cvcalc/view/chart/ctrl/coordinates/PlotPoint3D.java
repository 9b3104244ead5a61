/*
 * Adds a public z to PlotPoint. Every constructor routes through setPosition3D or setFrom.
 */
package com.tf.cvcalc.view.chart.ctrl.coordinates;

public class PlotPoint3D extends PlotPoint {
	
	public double z = 0;
	
	public PlotPoint3D() {
		this(0, 0, 0);
		
	}
	
	public PlotPoint3D(double x, double y, double z) {
		super();
		setPosition3D(x, y, z);
	}
	
	public PlotPoint3D(PlotPoint3D pt) {
		super();
		setFrom(pt);
	}
	
	public void setPosition3D(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public void setFrom(PlotPoint3D pt) {
		x = pt.x;
		y = pt.y;
		z = pt.z;
	}
	
	public double getZ() {
		return z;
	}

	public void setZ(double z) {
		this.z = z;
	}

	/**
	 * Returns this same object, not a copy.
	 */
	public PlotPoint3D asPoint3D() {
		return this;
	}
	
	/**
	 * Overrides copy so that copying through a PlotPoint reference keeps the z value and the 3D
	 * type.
	 */
	public PlotPoint copy() {
		return new PlotPoint3D(x, y, z);
	}
	
	public String toString() {
		return new String("PlotPoint3D X : " + x + ", Y : " + y + ", Z : " + z);
	}
}
