package com.tf.cvcalc.view.chart.ctrl.chart3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.view.chart.ChartComponent;
import com.tf.cvcalc.view.chart.ctrl.AxisElement;
import com.tf.cvcalc.view.chart.ctrl.ChartData;
import com.tf.cvcalc.view.chart.ctrl.CoordinateController;
import com.tf.cvcalc.view.chart.ctrl.Wall3dElement;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.Set;
import java.util.TreeSet;
import org.junit.jupiter.api.Test;

/** A 3D column chart (values 5, 10, 15) as the program lays it out. */
class Chart3dViewTest {

  private final ChartDocument2 chart = ChartDocument2.create("column", "Sheet1!$A$1:$B$4", true);
  private final ChartComponent component;
  private final ChartData group;
  private final Sheet sheet = new Workbook().defaultSheet();

  Chart3dViewTest() {
    sheet.setValue(0, 1, "S");
    for (int r = 1; r < 4; r++) {
      sheet.setValue(r, 0, "C" + r);
      sheet.setValue(r, 1, Double.valueOf(5 * r));
    }
    chart.set3D(true);
    component = new ChartComponent(chart, sheet);
    component.setBounds(0, 0, 400, 300);
    group = component.getController().getAxisGroups().getGroup(0);
  }

  private Chart3dView view(int rotation) {
    chart.getChartRecord().setView((short) rotation, (short) 15);
    component.refresh();
    return group.getCoordinateConverter().getChart3D();
  }

  /** The face of the point's box with the side code, in plot pixels. */
  private Rectangle face(int point, int side) {
    CoordinateController boxes = group.getSeries(0).getPrimaryPlot();
    for (int i = 0; i < boxes.getChildCount(); i++) {
      Wall3dElement e = (Wall3dElement) boxes.getChild(i);
      if (e.getPointIndex() == point && e.getSide() == side) {
        return e.getShape().getBounds();
      }
    }
    throw new AssertionError("no face " + side + " of point " + point);
  }

  @Test
  void cubeAndLabelsFitThePlot() {
    view(20);
    Rectangle plot = new Rectangle(group.getPlotArea().getBounds2().getSize());
    for (int i = 0; i < 2; i++) {
      AxisElement axis = group.getAxis((byte) i);
      // the floor (value axis) and the back and side walls (category axis)
      assertTrue(plot.contains(axis.getTitle().getShape().getBounds()), axis.getTitle().getShape().getBounds().toString());
      Rectangle[] labels = axis.getMarker().getLabelBounds();
      assertTrue(labels.length >= 3 && axis.getMarker().isVisible());
      for (Rectangle label : labels) {
        assertTrue(plot.contains(label), label + " outside " + plot);
      }
    }
  }

  @Test
  void tallerValueGivesTallerBox() {
    view(20);
    Set<Integer> sides = new TreeSet<>();
    for (int i = 0; i < 3; i++) {
      sides.add((int) ((Wall3dElement) group.getSeries(0).getPrimaryPlot().getChild(i)).getSide());
    }
    // from above and the right: the box's front, its right side and its top
    assertEquals(Set.of(2, 51, 53), sides);
    assertTrue(face(2, 2).height > 2 * face(0, 2).height);
    assertEquals(face(0, 2).y + face(0, 2).height, face(2, 2).y + face(2, 2).height);
  }

  @Test
  void rotationPastHalfTurnShowsTheOtherSide() {
    Chart3dView front = view(20);
    boolean reversed = front.isFrontReversed();
    boolean side = front.isSideReversed();
    assertTrue(face(0, 2).x < face(2, 2).x);
    Chart3dView behind = view(200);
    assertNotEquals(reversed, behind.isFrontReversed());
    assertNotEquals(side, behind.isSideReversed());
    // seen from behind, the first category stands at the right
    assertTrue(face(0, 2).x > face(2, 2).x);
  }

  @Test
  void barValueGridlinesCrossTheFloorAndClimbTheBackWall() {
    ChartDocument2 doc = ChartDocument2.create("bar-3d", "Sheet1!$A$1:$B$4", true);
    ChartComponent bars = new ChartComponent(doc, sheet);
    bars.setBounds(0, 0, 400, 300);
    AxisElement values = bars.getController().getAxisGroups().getGroup(0).getAxis((byte) 1);
    for (int rotation : new int[] {20, 200}) {
      doc.getChartRecord().setView((short) rotation, (short) 15);
      bars.refresh();
      Point2D[][] p = values.getMajorGrid().getPoints();
      for (int j = 0; j < p[0].length; j++) {
        assertTrue(p[1][j].getY() < p[0][j].getY() && p[2][j].getY() < p[1][j].getY(), "at " + rotation);
        assertEquals(p[1][j].getX(), p[2][j].getX(), 1);
        // the value labels stand under the floor's front edge, not over the bars
        assertTrue(values.getMarker().getLabelBounds()[j].getCenterY() > p[0][j].getY(), "at " + rotation);
      }
    }
  }
}
