/*
 * Checks how a chart document reads its series from a sheet range: names, values with blanks kept
 * as null, and categories, and that it follows later edits of the sheet. Further tests cover kind
 * names such as column-percent, the axis group a series may move to, the validator, and clones
 * that keep their own settings while reading the same cells.
 */
package com.tf.cvcalc.doc.chart;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.doc.chart.constant.ChartConstants;
import com.tf.cvcalc.doc.chart.exception.ChartException;
import com.tf.cvcalc.doc.chart.util.ChartValidator;
import com.tf.cvcalc.doc.formula.FormulaContext;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChartDocument2Test {

  private Workbook workbook;
  private Sheet sheet;

  @BeforeEach
  void fillSheet() {
    workbook = new Workbook();
    sheet = workbook.defaultSheet();
    // A 4 by 3 block: series names in the first row, categories Q1 to Q3 in the first column, and
    // one blank value for South in Q2.
    Object[][] rows = {{null, "North", "South"}, {"Q1", 10.0, 4.0}, {"Q2", 20.0, null}, {"Q3", 15.0, 12.0}};
    for (int r = 0; r < rows.length; r++) {
      for (int c = 0; c < rows[r].length; c++) {
        sheet.setValue(r, c, rows[r][c]);
      }
    }
  }

  private ChartDocument2 chart(String kind) {
    // The range spans rows 0 to 3 and columns 0 to 2, which is the whole block.
    ChartDocument2 chart = ChartDocument2.create(kind, FormulaContext.ref(sheet.getName(), 0, 0, 3, 2), true);
    chart.setFormulaContext(new FormulaContext(workbook));
    return chart;
  }

  @Test
  void readsSeriesNamesValuesAndCategoriesFromTheRange() {
    ChartDocument2 chart = chart("column");

    assertEquals(2, chart.getSeriesCount());
    assertEquals("North", chart.getSeriesRecord(0).getName());
    assertEquals("South", chart.formatValue(workbook, chart.getSeriesRecord(1).getNameRef(), false));
    assertArrayEquals(new Double[] {10.0, 20.0, 15.0}, chart.getNumericValues(0, false));
    assertArrayEquals(new Double[] {4.0, null, 12.0}, chart.getNumericValues(1, false));
    assertArrayEquals(new String[] {"Q1", "Q2", "Q3"}, chart.getStringValues(1, true, workbook));
    assertNull(chart.getNumericValues(0, true), "text categories give no x values");
    // Blank cells are not counted: three North values and two South values give 5.
    assertEquals(5, chart.getDataCount());
  }

  @Test
  void followsEditsOfTheSheet() {
    ChartDocument2 chart = chart("line");
    sheet.setValue(2, 2, 8.0);
    sheet.setValue(0, 1, "East");

    // The filled blank shows up without rebuilding the chart.
    assertArrayEquals(new Double[] {4.0, 8.0, 12.0}, chart.getRawValues(1));
    assertEquals("East", chart.getSeriesRecord(0).getName());
  }

  @Test
  void kindNamesSetKindAndStacking() {
    ChartGroup group = chart("column-percent").getChartSeries(0).getGroup(0);

    assertEquals(ChartConstants.KIND_COLUMN, group.getChartKind());
    assertTrue(group.isStacked() && group.isPercent());
    // A kind name that the document does not know is refused with an IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> chart("pyramid"));
  }

  @Test
  void seriesKindRefusesAxisGroupsOtherThanPrimaryAndSecondary() {
    ChartDocument2 chart = chart("column");
    assertThrows(IllegalArgumentException.class, () -> chart.setSeriesKind(1, "line", 2));
    assertThrows(IllegalArgumentException.class, () -> chart.setSeriesKind(1, "line", -1));
    chart.setSeriesKind(1, "line", 1);
    ChartGroup line = chart.getSeriesRecord(1).getGroup();
    // A refused call after the move leaves the series count and the series' group as they were.
    assertThrows(IllegalArgumentException.class, () -> chart.setSeriesKind(1, "line", 2));
    assertEquals(2, chart.getChartSeriesList().size());
    assertEquals(line, chart.getSeriesRecord(1).getGroup());
  }

  @Test
  void validatorRejectsRangesWithoutNumbers() throws ChartException {
    ChartDocument2 chart = chart("column");
    ChartValidator.validate(chart);

    // Every value cell becomes text or blank, leaving no number in the range.
    for (int r = 1; r <= 3; r++) {
      sheet.setValue(r, 1, "n/a");
      sheet.setValue(r, 2, null);
    }
    assertThrows(ChartException.class, () -> ChartValidator.validate(chart));
    // An empty document fails validation too.
    assertThrows(ChartException.class, () -> ChartValidator.validate(new ChartDocument2()));
  }

  @Test
  void cloneIsIndependentAndReadsTheSameSheet() {
    ChartDocument2 chart = chart("bar");
    chart.setTitle("Sales");
    ChartDocument2 copy = chart.clone();
    copy.setTitle("Copy");
    // The title, axis range and line weight change on the copy only, and the asserts below check
    // that the original kept its own.
    copy.getChartSeries(0).getYAxis().getScale().setRange(0, 50);
    copy.getSeriesRecord(0).getDefaultFormat().getLineFormat().setWeight((short) 2);

    assertEquals("Sales", chart.getText(0));
    assertTrue(chart.getChartSeries(0).getYAxis().getScale().isAutoMax());
    assertEquals(0, chart.getSeriesRecord(0).getDefaultFormat().getLineFormat().getWeight());
    // Both documents still read the same cells.
    assertArrayEquals(chart.getRawValues(0), copy.getRawValues(0));
  }
}
