/*
 * Mutable holder of a short column, a short row and an int value, all zero by default. The setters
 * replace single fields and leave the others as they are.
 */
package com.tf.cvcalc.view.chart.ctrl.data;

public class CellIndex {
	private short column;

	private short row;

	private int value;

	public CellIndex() {
		column = 0;
		row = 0;
		value = 0;
	}

	/**
	 * The row field stays 0; use the three-argument form to set a row.
	 */
	public CellIndex(short col, int value) {
		column = col;
		this.row = 0;
		this.value = value;
	}

	public CellIndex(short col, short row, int value) {
		column = col;
		this.row = row;
		this.value = value;
	}

	public short getColumn() {
		return column;
	}

	public void setColumn(short column) {
		this.column = column;
	}

	public short getRow() {
		return row;
	}

	public void setRow(short row) {
		this.row = row;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
