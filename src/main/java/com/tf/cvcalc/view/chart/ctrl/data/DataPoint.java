/*
 * Pairs a CellIndex with an int index. The column, row and value getters read through to that
 * cell.
 */
package com.tf.cvcalc.view.chart.ctrl.data;

public class DataPoint {

	CellIndex cell;
	private int index;

	public DataPoint() {
		cell = new CellIndex();
		index = 0;
	}

	/**
	 * Stores the given cell object itself, so later changes to it show through this point.
	 */
	public DataPoint(CellIndex cell, int idx) {
		this.cell = cell;
		index = idx;
	}

	/**
	 * Uses column 0 and row 0.
	 */
	public DataPoint(int value, int idx) {
		cell = new CellIndex((short) 0, value);
		index = idx;
	}

	public DataPoint(short col, int value, int idx) {
		cell = new CellIndex(col, value);
		index = idx;
	}

	/**
	 * The cell gets the given column, row and value.
	 */
	public DataPoint(short col, short row, int value, int idx) {
		cell = new CellIndex(col, row, value);
		index = idx;
	}

	public short getColumn() {
		return cell.getColumn();
	}

	public short getRow() {
		return cell.getRow();
	}

	public int getValue() {
		return cell.getValue();
	}

	public int getIndex() {
		return index;
	}

	public CellIndex getCell() {
		return cell;
	}
}
