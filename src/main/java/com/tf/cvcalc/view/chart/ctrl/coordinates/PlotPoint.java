/*
 * Mutable 2D plot coordinate with public x and y fields, read directly by the converter. copy()
 * returns a new, independent point.
 */
package com.tf.cvcalc.view.chart.ctrl.coordinates;

/**
 * plot 좌표계 정보를 담는 클래스
 *
 */

public class PlotPoint {
	public double x = 0;

	public double y = 0;

	public PlotPoint() {
		this(0, 0);
	}

	public PlotPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}
	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public void setPosition(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public String toString() {
		return "PlotPoint, x = " + x + ", y = " + y;
	}

	public PlotPoint copy() {
		return new PlotPoint(x, y);
	}
}
