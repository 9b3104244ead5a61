/*
 * Turns spreadsheet cell coordinates and data values into normalized plot points through the
 * chart's axis scales, then into screen points. Each public step branches on chart.is3D(). 2D
 * points are laid out against the plot area, with radar and series-axis layouts handled apart. 3D
 * points go through a Chart3dView that is built in the constructor only when the chart is 3D.
 * Callers typically call toPlotPoint first and pass its result to toScreen.
 */
package com.tf.cvcalc.view.chart.ctrl.coordinates;

import com.tf.cvcalc.view.chart.ctrl.AxisElement;
import com.tf.cvcalc.view.chart.ctrl.ChartData;
import com.tf.cvcalc.view.chart.ctrl.PlotArea;
import com.tf.cvcalc.view.chart.ctrl.util.GeometryUtil;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3dView;

import java.awt.geom.Point2D;

public class CoordinateConverter {

	private ChartData chart;

	private Chart3dView chart3D;

	/**
	 * Chart3dView is created only for 3D charts, so getChart3D returns null otherwise.
	 */
	public CoordinateConverter(ChartData chartData) {
		chart = chartData;

		if (isThreeD()) {
			chart3D = new Chart3dView(chart);
		}
	}

	public Chart3dView getChart3D() {
		return chart3D;
	}

	/**
	 * cell 좌표와 data값을 가지고 PlotPoint 좌표를 구한다.
	 */
	public PlotPoint toPlotPoint(double cellX, double cellY, double dataValue, boolean adjustX, boolean offsetY) {
		// adjustX applies to both branches; the Z-axis offset on cellY is applied only in 3D.
		if (isThreeD()) {
			return makePlotPoint3D(
					adjustX ? adjustX(cellX) : cellX,
					offsetY ? offsetByAxis(cellY) : cellY,
					dataValue);
		}
		return makePlotPoint(
				adjustX ? adjustX(cellX) : cellX,
				cellY,
				dataValue);
	}

	/**
	 * Adds half a cell when the X axis crosses between categories or the group format asks for a
	 * bar offset, e.g. cellX 2 becomes 2.5.
	 */
	private double adjustX(double cellX) {
		return cellX +
				(getAxis((byte) 0).isCrossBetween() || isBarOffset() ? .5 : 0);
	}

	/**
	 * A chart without a Z axis gets cellY unchanged.
	 */
	private double offsetByAxis(double cellY) {
		AxisElement axis = getAxis((byte) 2);
		return axis != null ? cellY + axis.getScale().getOffset() : cellY;
	}

	private boolean isBarOffset() {
		return chart.getChartGroup().getFormat().isBarOffset();
	}

	public PlotPoint scaleOnAxis(byte axisType, double cellValue) {
		return scaleOnAxisType(getAxis(axisType), cellValue);
	}

	/**
	 * The tick position of the resolved axis picks which coordinate carries the normalized value:
	 * 0 for x, 1 for y, 2 for z. The other coordinates stay 0.
	 */
	public PlotPoint scaleOnAxisType(AxisElement axis, double cellValue) {
		AxisElement resolvedAxis = AxisElement.resolveAxis(axis);

		double normalized = resolvedAxis.getScale().normalize(cellValue);
		PlotPoint result = null;

		if (isThreeD()) {
			if (resolvedAxis.getTickPosition() == 0) {
				result = new PlotPoint3D(normalized, 0, 0);

			} else if (resolvedAxis.getTickPosition() == 1) {
				result = new PlotPoint3D(0, normalized, 0);

			} else if (resolvedAxis.getTickPosition() == 2) {
				result = new PlotPoint3D(0, 0, normalized);
			}

			// In 3D the point is transformed through Chart3dView, which must exist because isThreeD is
			// true here.
			result = getChart3D().scalePoint((PlotPoint3D) result);

		} else {
			// The 2D branch still returns a PlotPoint3D for tick position 2. makePlotPoint relies
			// on this when it casts the Z-axis result.
			if (resolvedAxis.getTickPosition() == 0) {
				result = new PlotPoint(normalized, 0);

			} else if (resolvedAxis.getTickPosition() == 1) {
				result = new PlotPoint(0, normalized);

			} else if (resolvedAxis.getTickPosition() == 2) {
				return new PlotPoint3D(0, 0, normalized);
			}
		}

		return result;
	}

	public Point2D toScreen(PlotPoint plotPoint) {
		if (isThreeD()) {
			return toScreen3D(plotPoint);
		}
		return toScreen2D(plotPoint);
	}

	private Point2D toScreen2D(PlotPoint plotPoint) {
		PlotArea plotArea = chart.getPlotArea();

		Point2D sp = new Point2D.Double();
		int wdt = plotArea.getWidth();
		int hgt = plotArea.getHeight();

		// A null point maps to the origin (0, 0).
		if (plotPoint == null) {
			return sp;
		}

		// Radar layout uses a radius of half the plot height, in integer division. It places y
		// along that radius and then rotates by the category angle, e.g. 4 categories and x = 2
		// give 90 degrees. The result is shifted to the Y axis position.
		if (chart.isRadar()) {
			AxisElement axisY = chart.getAxis((byte) 1);

			final int h = hgt / 2;
			double y = h * (1 - plotPoint.y);

			double angle = 360 / (double) chart.getCategoryCount() * (plotPoint.x - 1);

			sp.setLocation(0, y);

			sp = GeometryUtil.rotate(angle, sp, h);
			sp.setLocation(axisY.getX() + sp.getX(), axisY.getY() + sp.getY());

		} else if (chart.hasSeriesAxis()) {
			AxisElement axisX = chart.getAxis((byte) 0);
			double screenY = chart.getAxis((byte) 2).getHeight();

			if (plotPoint instanceof PlotPoint3D) {
				double depth = ((PlotPoint3D) plotPoint).z;
				screenY = screenY * (1 - depth);
			}

			sp.setLocation(axisX.getWidth() * (plotPoint.x), screenY);

		} else {
			sp.setLocation(wdt * plotPoint.x, hgt * (1 - plotPoint.y));
		}

		return sp;
	}

	/**
	 * The point must be a PlotPoint3D and chart3D must exist, which holds when the chart was 3D at
	 * construction.
	 */
	private Point2D toScreen3D(PlotPoint plotPoint) {
		return getChart3D().toScreen((PlotPoint3D) plotPoint);
	}

	/**
	 * @param tableX 셀 X좌표
	 * @param tableY 셀 Y좌표
	 * @return 2D 영역의 PlotPoint
	 */
	private PlotPoint makePlotPoint(double tableX, double tableY, double dataValue) {
		// Radar charts use the raw cell x as the category position instead of scaling it on the X
		// axis.
		PlotPoint3D result = new PlotPoint3D();
		PlotPoint pX = null;
		if (chart.isRadar()) {
			pX = new PlotPoint(tableX, 0);
		} else {
			pX = scaleOnAxis((byte) 0, tableX);
		}

		PlotPoint pY = scaleOnAxis((byte) 1, dataValue);

		// When the axes are swapped, the value axis supplies x and the X axis supplies y, matching
		// where scaleOnAxisType put each normalized value.
		if (isXYSwapped()) {
			result.x = pY.x;
			result.y = pX.y;
		} else {
			result.x = pX.x;
			result.y = pY.y;
		}

		if (chart.hasSeriesAxis()) {
			result.z = ((PlotPoint3D) scaleOnAxis((byte) 2, tableY)).getZ();
		}

		return result;
	}

	/**
	 * @param tableX 셀 X좌표
	 * @param tableY 셀 Y좌표
	 * @param val 데이터 값
	 * @return 3D 영역의 PlotPoint
	 */
	private PlotPoint3D makePlotPoint3D(double tableX, double tableY, double val) {
		// Each coordinate is taken from the matching component of a point already scaled through
		// Chart3dView.
		PlotPoint3D result = new PlotPoint3D();

		if (isXYSwapped()) {
			result.x = scaleOnAxis((byte) 1, val).getX();
			result.y = scaleOnAxis((byte) 0, tableX).getY();
		} else {
			result.x = scaleOnAxis((byte) 0, tableX).getX();
			result.y = scaleOnAxis((byte) 1, val).getY();
		}

		// Without a Z axis, a tableY of exactly 9999.0 scales z = 1 and -9999.0 scales z = 0. Any
		// other tableY sits at minus half the plot area's Z diameter.
		if (getAxis((byte) 2) != null) {
			/*
			 * Z값은 부호를 반전해 사용한다.
			 */
			result.z = -((PlotPoint3D) scaleOnAxis((byte) 2, tableY)).getZ();
		} else {
			// Z축이 없는 경우
			if (tableY == 9999.0) {
				result.z = -getChart3D().scalePoint(new PlotPoint3D(0, 0, 1)).getZ();
			} else if (tableY == -9999.0) {
				result.z = -getChart3D().scalePoint(new PlotPoint3D(0, 0, 0)).getZ();
			} else {
				result.z = -0.5 * getChart3D().getPlotArea().getDiameterZ();
			}
		}
		return result;
	}

	private boolean isThreeD() {
		return chart.is3D();
	}

	/**
	 * The axes count as swapped when the X axis's tick position is 1, the slot normally used for
	 * y.
	 */
	private boolean isXYSwapped() {
		return getAxis((byte) 0).getTickPosition() == 1;
	}

	private AxisElement getAxis(byte axisType) {
		return chart.getAxis(axisType);
	}
}
