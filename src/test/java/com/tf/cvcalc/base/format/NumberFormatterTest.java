package com.tf.cvcalc.base.format;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.view.chart.ChartComponent;
import java.util.Calendar;
import org.junit.jupiter.api.Test;

class NumberFormatterTest {
  private final Workbook book = new Workbook();

  /** As the tick labels format: the pattern of a table entry, through the workbook's formatter. */
  private String format(String pattern, double value, boolean date1904) {
    // A null from the formatter passes through as null, so tests can assert that a pattern is not
    // handled.
    char[] chars = book.getNumberFormatter().format(pattern, value, date1904);
    return chars == null ? null : new String(chars);
  }

  @Test
  void formatsNumbers() {
    FormatCells cells = book.getFormatCells();
    assertEquals("General", cells.get(0).getPattern());
    assertEquals("0.3", format(cells.get(0).getPattern(), 0.1 + 0.2, false));
    assertEquals("1.23457E+11", NumberFormatter.format(123456789012.0, false));
    assertEquals("-1,235", format("#,##0", -1234.5, false));
    // Halves round away from zero: -2.5 gives -3, and -1234.5 above gives -1,235.
    assertEquals("-3", format("0", -2.5, false));
    assertEquals("12.34%", format("0.00%", 0.12344, false));
    assertEquals("1.23E+04", format("0.00E+00", 12345, false));
    assertEquals("1.23E-04", format("0.00E+00", 0.000123, false));
    assertEquals("10.0", format("0.0", 10, false));
    assertEquals("-1,234.6", format("#,##0.0", -1234.56, false));
    assertEquals("12.345%", format("0.000%", 0.12345, false));
  }

  @Test
  void aChartsValueAxisTakesTheFormatOfItsSourceCells() {
    Sheet sheet = book.defaultSheet();
    sheet.setValue(0, 1, "S");
    sheet.setValue(1, 0, "Q1");
    sheet.setValue(1, 1, 10.0);
    // Only B2 carries the 0.0 format, and the first tick label of the value axis must show it.
    sheet.setFormat(1, 1, "0.0");
    ChartComponent c = new ChartComponent(ChartDocument2.create("column", "Sheet1!$A$1:$B$2", true), sheet);
    c.setBounds(0, 0, 400, 300);
    assertEquals("0.0", c.getController().getAxisGroups().getGroup(0).getAxis((byte) 1).getTickLabels().getLabel(0));
  }

  @Test
  void formatsDatesInBothSystems() throws FormatException {
    assertEquals("1/1/1900", format("m/d/yyyy", 1, false));
    // Serials 59 and 61 fall on consecutive calendar days, so serial 60 lies between them.
    assertEquals("2/28/1900", format("m/d/yyyy", 59, false));
    assertEquals("3/1/1900", format("m/d/yyyy", 61, false));
    assertEquals("20-01-01", format("yy-mm-dd", 43831, false));
    assertEquals("1/1/1904", format("m/d/yyyy", 0, true));
    // The same day is 1462 lower in the 1904 system: 43831 gives 2020-01-01 in the 1900 system,
    // and 43831 - 1462 gives that day in 1904.
    assertEquals("2020-01", format("yyyy-mm", 43831 - 1462, true));
    assertEquals("Wednesday 1-Jan-20", format("dddd d-mmm-yy", 43831 - 1462, true));

    // The date ticks step a calendar and read the serial back.
    Calendar cal = DateSerials.toCalendar(true, 42369.5);
    cal.add(Calendar.MONTH, 1);
    // Adding one month to 42369.5 adds 31 days and keeps the half day.
    assertEquals(42400.5, DateConverter.toSerial(true, cal), 1e-9);
    assertEquals(2, DateSerials.getMonth(false, 43862));
  }

  @Test
  void unknownPatternsAndBadSerials() {
    assertNull(book.getNumberFormatter().parse("0#"));
    // Sections and colour codes are not handled, so these give null rather than a wrong text.
    assertNull(format("#,##0;(#,##0)", 1, false));
    assertNull(format("[Red]0", 1, false));
    assertNull(format("yyyy", -1, false));
    assertThrows(FormatException.class, () -> DateSerials.toCalendar(false, -1));
  }
}
