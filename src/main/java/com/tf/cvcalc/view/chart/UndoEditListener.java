package com.tf.cvcalc.view.chart;

import javax.swing.undo.UndoableEdit;

/** Chart에 변경이 발생할 경우 Undo 정보를 관리하기 위한 Listener : addEdit
 *  작업 중 Undo 를 하거나 Redo를 할 경우 : undo, redo
 */
public interface UndoEditListener {
	/**
	 * Records one change so it can later be undone.
	 */
	void addEdit(UndoableEdit edit);
	void undo();
	void redo();
}
