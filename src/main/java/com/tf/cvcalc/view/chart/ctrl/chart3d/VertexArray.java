/*
 * Keeps a fixed-length array of PlotPoint3D vertices for one 3D shape, eight unless another size
 * is given. Every slot is filled at construction, so the setVertex methods write into existing
 * point objects instead of replacing them. The visible, enabled and selected flags all start true
 * and are only stored and read here.
 */
package com.tf.cvcalc.view.chart.ctrl.chart3d;

import com.tf.common.debug.DebugLog;
import com.tf.cvcalc.view.chart.ctrl.coordinates.PlotPoint3D;

public class VertexArray {

	private PlotPoint3D vertices[] = null;

	private boolean visible = true;

	private boolean enabled = true;

	private boolean selected = true;

	public VertexArray(int size) {
		vertices = new PlotPoint3D[size];
		initVertices();
	}

	public VertexArray() {
		vertices = new PlotPoint3D[8];
		initVertices();
	}

	/**
	 * Pre-filling every slot lets getters and setVertex index any position below size() without a
	 * null check.
	 */
	private void initVertices() {
		for (int i = 0; i < vertices.length; ++i) {
			vertices[i] = new PlotPoint3D();
		}
	}

	/**
	 * 3차원 도형을 구성하는 화면 좌표 Array의 길이를 리턴한다.
	 */
	public final int size() {
		return vertices.length;
	}

	/**
	 * Returns the stored object itself, so changes made through it change this array.
	 */
	public final PlotPoint3D getVertex(int n) {

		return vertices[n];
	}

	public final double getX(int n) {
		return vertices[n].getX();
	}

	public final double getY(int n) {
		return vertices[n].getY();
	}

	public final double getZ(int n) {
		return vertices[n].getZ();
	}

	public final void setVertex(int slot, double sx, double sy, double z) {
		vertices[slot].setPosition3D(sx, sy, z);
	}

	/**
	 * Copies x, y and z into the slot's own point, so later changes to pt do not reach this array.
	 */
	public final void setVertex(int slot, PlotPoint3D pt) {
		vertices[slot].setFrom(pt);
	}

	/**
	 * Logs each slot through DebugLog using the point's toString, framed by start and end lines.
	 */
	public void dump() {
		DebugLog.println(" Vertex Array START -----------------------------------------------");
		for (int i = 0; i < vertices.length; ++i) {
			DebugLog.println("Vertex Number " + i + " : " + vertices[i]);
		}
		DebugLog.println(" Vertex Array END    -----------------------------------------------");
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param selected the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * @param enabled the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
