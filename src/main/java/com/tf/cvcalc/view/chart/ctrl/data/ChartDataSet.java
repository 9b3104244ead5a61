/*
 * Holds a chart's series as three lists of Double arrays: values, category labels and auxiliary
 * data, each addressed by series index. A flags byte, set directly or through loadFrom, marks the
 * set as indexed, grouped, log-scaled, reversed, stacked or percent. rebuild() runs prepare, which
 * counts rows and columns, builds a StackedDataGrid for indexed sets, and computes the value,
 * label and aux ranges. For stacked sets these ranges are widened by aux-based margins. Reads with
 * checkScale true return grid values for indexed sets, while reads with checkScale false see the
 * raw series.
 */
package com.tf.cvcalc.view.chart.ctrl.data;

import com.tf.cvcalc.doc.chart.rec.charttype.ChartTypeRecord;
import com.tf.cvcalc.view.chart.ctrl.render.AuxScale;

import java.util.ArrayList;

/**
 * 차트를 구성하는 데이타 Set.
 *
 * 실제 데이타는 <block>List</block>형태로 관리되나. 사용자에게
 * 인덱스 형태의 인터페이스를 제공해준다.
 *
 */

public class ChartDataSet {

	/*
	 * 시리즈 데이타 종류 및 플래그 값.
	 */

	public final static byte KIND_VALUE = 0x00;

	public final static byte KIND_LABEL = 0x01;

	public final static byte KIND_AUX = 0x02;

	public final static byte FLAG_LOG = 0x4;

	public final static byte FLAG_REVERSED = 0x08;

	public final static byte FLAG_STACKED = 0x10;

	public final static byte FLAG_PERCENT = 0x20;

	/*
	 * 차트의 데이타 종류
	 */
	private byte flags;

	public final static byte AXIS_X = 0;

	public final static byte AXIS_Y = 1;

	public final static byte AXIS_Z = 2;

	/* 카테고리 레이블 데이타. */
	protected ArrayList labelSeries;

	/* 값 데이타 */
	protected ArrayList valueSeries;

	/* 보조 (Auxilary) 데이타 */
	protected ArrayList auxSeries;

	/*
	 * 차트 데이타의 화면 보이기 여부.
	 */
	private boolean visible;

	/**
	 * After computeCounts, rowCount is the number of value series and columnCount the longest
	 * value series length.
	 */
	protected int rowCount;

	protected int columnCount;

	/**
	 * The extremes start infinite so the first non-null cell replaces them. applyDefaults turns
	 * any bound left infinite into 0 or 1.
	 */
	protected double minValue = Double.POSITIVE_INFINITY;

	protected double maxValue = Double.NEGATIVE_INFINITY;

	protected double minAxisValue = Double.POSITIVE_INFINITY;

	protected double maxAxisValue = Double.NEGATIVE_INFINITY;

	protected double minAuxValue = Double.POSITIVE_INFINITY;

	protected double maxAuxValue = Double.NEGATIVE_INFINITY;

	/**
	 * Square root of the group's scale percent from loadFrom, 1.0 by default.
	 */
	private double scale;

	private boolean logged;

	private boolean absolute;

	/**
	 * Created only by prepare when the set is indexed. Indexed reads with checkScale true depend
	 * on it existing.
	 */
	private StackedDataGrid stackedGrid;

	/**
	 * Series index and position of the smallest value found by the last range pass.
	 */
	private int minIndex;

	private int minSubIndex;

	/**
	 * 생성자에서 여러개의 CharDataSet을 모두 등록하지 않는다.
	 * 여기서 반환된 인스턴스를 가지고 <tt>addSeries()</tt>의 인자로
	 * 시리즈 Array를 걸어줘야 한다.
	 */
	public ChartDataSet(int capacity) {
		scale = 1.0;
		logged = false;
		absolute = false;
		minIndex = 0;
		minSubIndex = 0;
		// The capacity argument only sets the initial list capacity.
		valueSeries = new ArrayList(capacity);
		labelSeries = new ArrayList(capacity);
		auxSeries = new ArrayList(capacity);
		visible = true;
	}

	/**
	 * 차트 데이타셋에 시리즈를 추가하기 위한 메소드
	 */

	public void addSeries(byte kind, Double[] data) {
		// A kind other than the three KIND constants is dropped without error.
		switch (kind) {
			case KIND_VALUE:
				valueSeries.add(data);
				break;
			case KIND_LABEL:
				labelSeries.add(data);
				break;
			case KIND_AUX:
				auxSeries.add(data);
				break;
		}
	}
	/**
	 *
	 * 인덱스 위치에 해당하는 시리즈 데이타를
	 *    Double 타입의 Array로 반환해 준다.
	 */
	public Double[] getSeries(byte kind, int index) {
		return getSeries(kind, index, true);
	}

	/**
	 * With checkScale true, an indexed set returns the stacked grid's row instead of the raw
	 * series. Any unknown kind gives null.
	 */
	public Double[] getSeries(byte kind, int index, boolean checkScale) {
		switch (kind) {
			case KIND_VALUE:
				if (isIndexed() && checkScale) {
					return stackedGrid.getValues(index);
				}
				return (Double[]) valueSeries.get(index);
			case KIND_LABEL:
				return (Double[]) labelSeries.get(index);
			case KIND_AUX:
				return (Double[]) auxSeries.get(index);
			default:
				return null;
		}
	}
	/**
	 *     시리즈 인덱스의 (x)row 위치에 해당하는 데이타를
	 *    Double 타입으로 반환해 준다.
	 */
	public Double getValue(byte kind, int index, int row) {
		return getValue(kind, index, row, true);
	}

	/**
	 * Returns null for a missing series or a row past the array's end, as well as for a blank
	 * cell.
	 */
	public Double getValue(byte kind, int index, int row, boolean checkScale) {
		Double arr[] = getSeries(kind, index, checkScale);
		if (arr != null
				&& arr.length > row) {
			return arr[row];
		}
		return null;
	}

	public double getDouble(int index, int row) {
		return getDouble(index, row, true);
	}

	/**
	 * Blank cells and positions outside the series both read as 0.
	 */
	public double getDouble(int index, int row, boolean checkScale) {
		Double[] arr = getSeries(KIND_VALUE, index, checkScale);
		if (arr != null && arr.length > row) {
			return arr[row] == null ? 0 : arr[row].doubleValue();
		}

		return 0;
	}

	/**
	 * Floors exist only for indexed sets; other sets return null.
	 */
	public Double[] getFloors(int row) {
		if (isIndexed()) {
			return stackedGrid.getFloors(row);
		}

		return null;
	}

	public Double getFloor(int row, int column) {
		if (isIndexed()) {
			return stackedGrid.getFloor(row, column);
		}
		return null;
	}

	/**
	 * Returns -1 for sets that are not indexed.
	 */
	public int getColumnMaxRow(int column) {
		if (isIndexed()) {
			return stackedGrid.getMaxIndex(column);
		}
		return -1;
	}

	public int getColumnMinRow(int column) {
		if (isIndexed()) {
			return stackedGrid.getMinIndex(column);
		}
		return -1;
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getColumnCount() {
		return columnCount;
	}

	/**
	 *     시리즈 인덱스의 데이타 길이를 반환
	 */
	public int getSeriesLength(int index) {
		// Always measures the raw value series, never the stacked grid.
		Double[] series = (Double[]) valueSeries.get(index);
		return series == null ? 0 : series.length;
	}

	public void refresh() {
		setVisible(true);
	}

	/**
	 * Hides the set, then recomputes everything. refresh only makes it visible again.
	 */
	public void rebuild() {
		setVisible(false);
		prepare();
	}

	/**
	 * Counts come first, then the grid, then the range. Range scans read values with checkScale
	 * true, so an indexed set's bounds come from the freshly built grid.
	 */
	protected void prepare() {
		computeCounts();

		if (isIndexed()) {
			stackedGrid = new StackedDataGrid();
			stackedGrid.build(this, isGrouped(), isLogScale(), isReversed());
		}

		computeRange();
	}

	/**
	 * 각 DataSet의 row * column count를 내부int에 저장.
	 */
	protected void computeCounts() {
		// columnCount is compared with its current value and never lowered here, so it only rises
		// to the longest series seen.
		rowCount = valueSeries.size();

		Double[] vArr = null;
		for (int i = 0; i < rowCount; i++) {
			vArr = (Double[]) valueSeries.get(i);

			if (vArr != null
					&& columnCount < vArr.length) {
				columnCount = vArr.length;
			}
		}
	}

	/**
	 * Uses raw values; e.g. a column holding 3, null and -2 sums to 5.
	 */
	public double getColumnAbsSum(int column) {
		double sum = 0;

		for (int idx = 0; idx < rowCount; idx++) {
			Double d = getValue(KIND_VALUE, idx, column, false);

			sum += d == null ? 0 : Math.abs(d.doubleValue());
		}

		return sum;
	}

	/**
	 * A missing series sums to 0.
	 */
	public double getRowAbsSum(int row) {
		Double arr[] = getSeries(KIND_VALUE, row, false);
		Double data;
		double sum = 0;

		for (int idx = 0; arr != null && idx < arr.length; idx++) {
			data = arr[idx];
			sum += data == null ? 0 : Math.abs(data.doubleValue());
		}

		return sum;
	}

	/**
	 * 데이타 min max bound 구하기
	 */
	protected void computeRange() {
		// Stacked sets first compute plain extremes and then widen them by aux margins.
		if (isStacked()) {
			computeRangeWithAuxMargins();
		} else {
			computeExtremes();
		}
	}

	private void computeExtremes() {
		double data;
		// Each build scans from empty extremes, so a rebuild keeps no bounds or margins of the last.
		minValue = minAxisValue = minAuxValue = Double.POSITIVE_INFINITY;
		maxValue = maxAxisValue = maxAuxValue = Double.NEGATIVE_INFINITY;

		for (int idx = 0; idx < rowCount; idx++) {
			for (int i = 0, c = getSeriesLength(idx); i < c; i++) {
				Double cellValue = getValue(KIND_VALUE, idx, i);

				if (cellValue == null) {
					continue;
				}

				data = cellValue.doubleValue();

				// The strict comparison keeps the first position on ties for minIndex and
				// minSubIndex.
				if (minValue > data) {
					minValue = data;
					minIndex = idx;
					minSubIndex = i;
				}

				if (maxValue < data) {
					maxValue = data;
				}
			}
		}

		// Label cells are scanned up to each value series' length. Positions past a shorter label
		// array read as null and are skipped.
		for (int idx = 0; idx < rowCount; idx++) {
			for (int i = 0, c = getSeriesLength(idx); i < c; i++) {
				Double cellValue = getValue(KIND_LABEL, idx, i);

				if (cellValue == null) {
					continue;
				}

				data = cellValue.doubleValue();

				if (minAxisValue > data) {
					minAxisValue = data;
				}

				if (maxAxisValue < data) {
					maxAxisValue = data;
				}
			}
		}

		// Aux cells are scanned across columnCount for every row.
		for (int idx = 0; idx < rowCount; idx++) {
			for (int i = 0; i < columnCount; i++) {
				Double cellValue = getValue(KIND_AUX, idx, i);

				if (cellValue == null) {
					continue;
				}

				data = cellValue.doubleValue();

				if (minAuxValue > data) {
					minAuxValue = data;
				}

				if (maxAuxValue < data) {
					maxAuxValue = data;
				}
			}
		}

		// Fills in bounds that stayed infinite because no non-null cell was found.
		applyDefaults();
	}

	private void applyDefaults() {
		// An empty kind gets the range 0 to 1.
		if (minValue == Double.POSITIVE_INFINITY) {
			minValue = 0;
		}

		if (maxValue == Double.NEGATIVE_INFINITY) {
			maxValue = 1;
		}

		if (minAxisValue == Double.POSITIVE_INFINITY) {
			minAxisValue = 0;
		}

		if (maxAxisValue == Double.NEGATIVE_INFINITY) {
			maxAxisValue = 1;
		}

		if (minAuxValue == Double.POSITIVE_INFINITY) {
			minAuxValue = 0;
		}

		if (maxAuxValue == Double.NEGATIVE_INFINITY) {
			maxAuxValue = 1;
		}

		// A single distinct label value gets a width of 1, e.g. all labels 5 give 5 to 6;
		// log-scaled sets are left as they are.
		if (!isLogScale() && Math.abs(minAxisValue - maxAxisValue) == 0) {
			maxAxisValue = minAxisValue + 1;
		}

		// The aux range is always widened to at least 1 when its bounds are equal.
		if (Math.abs(minAuxValue - maxAuxValue) == 0) {
			maxAuxValue = minAuxValue + 1;
		}
	}

	/**
	 * Any kind other than value or aux returns the label (axis) range.
	 */
	public double getMin(byte kind) {
		if (kind == KIND_VALUE) {
			return minValue;
		} else if (kind == KIND_AUX) {
			return minAuxValue;
		}
		return minAxisValue;
	}

	public double getMax(byte kind) {
		if (kind == KIND_VALUE) {
			return maxValue;
		} else if (kind == KIND_AUX) {
			return maxAuxValue;
		}
		return maxAxisValue;
	}

	public double getColumnMin(int column) {
		return extreme(column, false);
	}

	public double getColumnMax(int column) {
		return extreme(column, true);
	}

	/**
	 * The highest (or lowest) value of a column, its blank (null) cells left out; infinite when
	 * it has no value.
	 */
	private double extreme(int column, boolean max) {
		Double data;
		double value;
		double lowest = Double.POSITIVE_INFINITY;
		double highest = Double.NEGATIVE_INFINITY;

		for (int idx = 0; idx < rowCount; idx++) {
			data = getValue(KIND_VALUE, idx, column);
			if (data == null) {
				continue;
			}
			value = data.doubleValue();

			if (lowest > value) {
				lowest = value;
			}

			if (highest < value) {
				highest = value;
			}
		}

		return max ? highest : lowest;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isEmpty() {
		return valueSeries.size() == 0;
	}

	/**
	 * index 위치의 value series가 모두 0 또는 null인지 여부
	 */
	public boolean isRowZero(int index) {
		Double series[] = getSeries(KIND_VALUE, index, false);

		if (series == null) {
			return true;
		}

		for (int i = 0, c = series.length; i < c; i++) {
			if (series[i] != null
					&& series[i].doubleValue() != 0) {
				return false;
			}
		}

		return true;
	}

	/**
	 * index 위치의 value series가 null인지 여부
	 */
	public boolean isRowNull(int index) {
		return getSeries(KIND_VALUE, index, false) == null;
	}

	/**
	 * row x col 위치의 셀이 null인지 여부
	 */
	public boolean isCellNull(int row, int col) {
		// Defaults to raw values, not the stacked grid.
		return isCellNull(row, col, false);
	}

	public boolean isCellNull(int row, int col, boolean checkScale) {
		return getValue(KIND_VALUE, row, col, checkScale) == null;
	}

	private void computeRangeWithAuxMargins() {
		computeExtremes();
		double minDisplacement = 0;
		double referenceSize;

		// The reference size is taken from the aux maximum, using the area formula for logged sets
		// and the linear one otherwise.
		if (isLogged()) {
			referenceSize = AuxScale.getAreaMax(1, maxAuxValue);
		} else {
			referenceSize = AuxScale.getLinearMax(1, maxAuxValue);
		}
		double maxDisplacement = 1;
		double margin = 0;
		for (int idx = 0, r = rowCount; idx < r; idx++) {
			for (int i = 0; i < columnCount; i++) {
				Double val = getValue(KIND_VALUE, idx, i);
				Double aux = getValue(KIND_AUX, idx, i);
				Double axis = getValue(KIND_LABEL, idx, i);
				// Blank cells count as 0 here, unlike in computeExtremes where they are skipped.
				double dVal = val == null ? 0 : val.doubleValue();
				double dAux = aux == null ? 0 : aux.doubleValue();
				double dAxis = axis == null ? 0 : axis.doubleValue();

				// With absolute set, a negative aux value adds a margin by its magnitude;
				// otherwise it adds no new margin.
				if (isAbsolute()) {
					dAux = Math.abs(dAux);
				}

				// 보조 값에 비례한 여유분을 값 범위에 반영한다.
				if (dAux > 0) {
					// Margin is half the aux ratio times the value span, with a minimum span of 1;
					// margin keeps its last value for cells whose aux is not positive.
					margin = Math.max(1, Math.abs(maxValue - minValue)) * (AuxScale.getRatio(dAux, getScale(), referenceSize, isLogged(), 1.0F) / 2.0);
				}

				// minValue and maxValue are updated while looping, so later cells' margins use the
				// already widened span. E.g. a span from 2 to 10 and a ratio of 0.25 give a margin
				// of 1, pushing a value of 10 to 11.
				if (minValue > dVal - margin) {
					minValue = dVal - margin;
					minIndex = idx;
					minSubIndex = i;
				}

				if (maxValue < (dVal + margin)) {
					maxValue = dVal + margin;
				}

				// The label margin is recomputed from the current label span, without the lower
				// bound of 1 used for values; e.g. labels 0 to 4 and a ratio of 0.5 give a margin
				// of 1.
				if (dAux > 0) {
					Math.max(1, Math.abs(maxAxisValue - minAxisValue));
					margin = Math.abs(maxAxisValue - minAxisValue) * (AuxScale.getRatio(dAux, getScale(), referenceSize, isLogged(), 1.0F) / 2.0);
				}

				if (minAxisValue > dAxis - margin) {
					minAxisValue = dAxis - margin;
				}

				if (maxAxisValue < (dAxis + margin)) {
					maxAxisValue = dAxis + margin;
				}
			}
		}
	}

	/**
	 * Returns the low four bits of flags, so the log and reversed bits are included; e.g. flags
	 * 0x15 give 0x5.
	 */
	public byte getKind() {
		return (byte) (flags & 0xf);
	}

	public void setFlags(byte flags) {
		this.flags = flags;
	}

	/**
	 * Bit 0x1 marks an indexed set and bit 0x2 a grouped one; neither has a named constant.
	 */
	public boolean isIndexed() {
		return (flags & 1) == 1;
	}

	public boolean isGrouped() {
		return (flags & 2) == 2;
	}

	public boolean isReversed() {
		return (flags & FLAG_REVERSED) == FLAG_REVERSED;
	}

	public boolean isLogScale() {
		return (flags & FLAG_LOG) == FLAG_LOG;
	}

	/**
	 * 차트가 쌓여보이는 유형인지 여부.
	 */
	public boolean isStacked() {
		return (flags & FLAG_STACKED) == FLAG_STACKED;
	}

	public boolean isPercent() {
		return (flags & FLAG_PERCENT) == FLAG_PERCENT;
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public boolean isLogged() {
		return logged;
	}

	public void setLogged(boolean logged) {
		this.logged = logged;
	}

	public boolean isAbsolute() {
		return absolute;
	}

	public void setAbsolute(boolean absolute) {
		this.absolute = absolute;
	}

	public int getMinIndex() {
		return minIndex;
	}

	public int getMinSubIndex() {
		return minSubIndex;
	}

	public void loadFrom(ChartTypeRecord groupType) {
		setFlags(groupType.getFlags());
		// A scale percent of 400 gives a scale of 2.0, and 100 gives 1.0. logged is true only for
		// scale type 1.
		setScale(Math.sqrt(groupType.getScalePercent() / 100.0));
		setLogged(groupType.getScaleType() == 1);
	}
}
