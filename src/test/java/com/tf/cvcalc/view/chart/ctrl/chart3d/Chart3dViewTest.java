package com.tf.cvcalc.view.chart.ctrl.chart3d;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.view.chart.ChartComponent;
import com.tf.cvcalc.view.chart.ctrl.ChartData;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateConverter;
import com.tf.cvcalc.view.chart.ctrl.coordinates.PlotPoint3D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import org.junit.jupiter.api.Test;

/** The projection of a 3D column chart's cube. */
class Chart3dViewTest {

  private final ChartDocument2 chart = ChartDocument2.create("column", "Sheet1!$A$1:$B$4", true);
  private final CoordinateConverter converter;

  Chart3dViewTest() {
    Sheet sheet = new Workbook().defaultSheet();
    sheet.setValue(0, 1, "S");
    for (int r = 1; r < 4; r++) {
      sheet.setValue(r, 0, "C" + r);
      sheet.setValue(r, 1, Double.valueOf(5 * r));
    }
    chart.set3D(true);
    ChartComponent component = new ChartComponent(chart, sheet);
    component.getController().refresh();
    ChartData group = component.getController().getAxisGroups().getGroup(0);
    converter = group.getCoordinateConverter();
  }

  private Chart3dView view(int rotation) {
    chart.getChartRecord().setView((short) rotation, (short) 15);
    Chart3dView view = converter.getChart3D();
    view.prepare();
    view.layout(new Rectangle(0, 0, 400, 300), new CubeMargin());
    view.update();
    return view;
  }

  @Test
  void cubeFitsItsRegion() {
    Chart3dView view = view(20);
    CubeDimension cube = view.getPlotArea();
    // three categories side by side: the floor is no deeper than it is wide
    assertTrue(cube.getZ() <= cube.getX());
    for (PlotPoint3D corner : cube.getCorners()) {
      // toScreen takes points relative to corner 0 (-x, -y, +z)
      Point2D p = view.toScreen(new PlotPoint3D(corner.x + cube.getX(), corner.y + cube.getY(), corner.z - cube.getZ()));
      assertTrue(p.getX() >= 0 && p.getX() <= 400 && p.getY() >= 0 && p.getY() <= 300, p.toString());
    }
  }

  @Test
  void tallerValueGivesTallerPoint() {
    view(20);
    Point2D low = converter.toScreen(converter.toPlotPoint(1, 1, 5, true, false));
    Point2D high = converter.toScreen(converter.toPlotPoint(1, 1, 15, true, false));
    assertTrue(high.getY() < low.getY());
  }

  /** Screen x of the first category less that of the last. */
  private double categoryRun() {
    return converter.toScreen(converter.toPlotPoint(1, 1, 5, true, false)).getX()
        - converter.toScreen(converter.toPlotPoint(3, 1, 5, true, false)).getX();
  }

  @Test
  void rotationPastHalfTurnShowsTheOtherSide() {
    Chart3dView front = view(20);
    boolean reversed = front.isFrontReversed();
    boolean side = front.isSideReversed();
    assertTrue(categoryRun() < 0);
    Chart3dView behind = view(200);
    assertNotEquals(reversed, behind.isFrontReversed());
    assertNotEquals(side, behind.isSideReversed());
    assertTrue(categoryRun() > 0);
  }
}
