package com.tf.cvcalc.view.chart.ctrl.data;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class LineSegmentData {
	
	public LineSegmentData(int group, int index, double x1, double y1, double x2, double y2) {
		this.group = group;
		this.index = index;
		line = new Line2D.Double(x1, y1, x2, y2);
	}
	
	public LineSegmentData(int group, int index, Point2D p1, Point2D p2) {
		this.group = group;
		this.index = index;
		line = new Line2D.Double(p1, p2);
	}

	private Line2D line;
	private int group;
	private int index;

	/**
	 * @return the line
	 */
	public Line2D getLine() {
		return line;
	}

	/**
	 * @param line the line to set
	 */
	public void setLine(Line2D line) {
		this.line = line;
	}

	/**
	 * @return the group
	 */
	public int getGroup() {
		return group;
	}

	/**
	 * @param group the group to set
	 */
	public void setGroup(int group) {
		this.group = group;
	}

	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}

}
