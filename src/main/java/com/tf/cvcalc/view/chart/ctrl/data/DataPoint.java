package com.tf.cvcalc.view.chart.ctrl.data;

public class DataPoint {

	CellIndex cell;
	private int index;

	public DataPoint() {
		cell = new CellIndex();
		index = 0;
	}

	public DataPoint(CellIndex cell, int idx) {
		this.cell = cell;
		index = idx;
	}

	/**
	 * Uses column 0; the given row is stored as the cell value, not its row.
	 */
	public DataPoint(int row, int idx) {
		cell = new CellIndex((short) 0, row);
		index = idx;
	}

	public DataPoint(short col, int row, int idx) {
		cell = new CellIndex(col, row);
		index = idx;
	}

	/**
	 * nth becomes the cell row and row becomes the cell value.
	 */
	public DataPoint(short col, short nth, int row, int idx) {
		cell = new CellIndex(col, nth, row);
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
