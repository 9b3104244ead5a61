// Stand-in for the spreadsheet host program's sheet view (outside this project): the panes that show a sheet and the undo record of its edits.
package com.tf.calc.view;

import com.tf.cvcalc.view.SheetPanel;
import com.tf.cvcalc.view.chart.UndoEditListener;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/** A sheet view of up to four panes (a split window); it is the undo listener of its charts. */
public class SheetView implements UndoEditListener {
  private final SheetPanel[] panes;
  private final UndoManager edits = new UndoManager();

  /** @param paneCount 1 to 4 */
  public SheetView(int paneCount) {
    panes = new SheetPanel[paneCount];
    for (int i = 0; i < paneCount; i++)
      panes[i] = new SheetPanel();
  }

  /** @throws ArrayIndexOutOfBoundsException for a pane the view does not have */
  public SheetPanel getPane(int index) {
    return panes[index];
  }

  @Override
  public void addEdit(UndoableEdit edit) {
    edits.addEdit(edit);
  }

  @Override
  public void undo() {
    if (edits.canUndo())
      edits.undo();
  }

  @Override
  public void redo() {
    if (edits.canRedo())
      edits.redo();
  }
}
