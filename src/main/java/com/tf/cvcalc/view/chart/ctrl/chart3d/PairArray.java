/*
 * Holds a fixed number of Chart3dAnchor entries, each created up front so that no slot is null.
 * The "first" of a pair is stored as the anchor's column and the "second" as its row. findValue
 * maps a matching column or row back to the anchor's left or top alignment byte.
 */
package com.tf.cvcalc.view.chart.ctrl.chart3d;

public class PairArray {
	Chart3dAnchor[] entries = null;

	public PairArray(int size) {
		entries = new Chart3dAnchor[size];

		for (int i = 0; i < size; ++i) {
			entries[i] = new Chart3dAnchor();
		}
	}

	public void setFirst(int n, int value) {
		entries[n].setColumn(value);
	}

	public void setSecond(int n, int value) {
		entries[n].setRow(value);
	}

	public int getFirst(int n) {
		return entries[n].getColumn();
	}

	public int getSecond(int n) {
		return entries[n].getRow();
	}

	/**
	 * The column is checked before the row, so a value equal to both returns the left alignment.
	 * It returns -1 when neither matches.
	 */
	public byte findValue(int value, int n) {
		if (value == entries[n].getColumn()) {
			return entries[n].getLeftAlign();
		}

		if (value == entries[n].getRow()) {
			return entries[n].getTopAlign();
		}

		return -1;
	}

	public void setPair(int n, byte left, byte top) {
		entries[n].setLeftAlign(left);
		entries[n].setTopAlign(top);
	}

	/**
	 * Entry strings are joined with no separator.
	 */
	public String toString() {
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < entries.length; i++) {
			str.append(entries[i].toString());
		}
		return str.toString();
	}
}
