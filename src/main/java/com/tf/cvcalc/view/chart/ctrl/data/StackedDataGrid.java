package com.tf.cvcalc.view.chart.ctrl.data;

/**
 * StackedDataGrid - stores all StackedDatas
 */
public class StackedDataGrid
{
    /** stacked data[row][col] **/
    private StackedData[][] cells; 
    /**
     * Start at the opposite infinities so the first non-null cell always replaces them; they stay
     * infinite if the grid has no cells.
     */
    private double min = Double.POSITIVE_INFINITY;
    private double max = Double.NEGATIVE_INFINITY;
    
    // keeps the indexes of the max and min value
    private int[] maxIndexes = null;
    /**
     * Stay null until build finds at least one row, so getMinIndex and getMaxIndex need a prior
     * build with data.
     */
    private int[] minIndexes = null;
    
    /** 
     * Builds the stacked data of the given data set.
     */
    public void build(ChartDataSet data, boolean usePercentScale, boolean separateSigns, boolean useAbsValue)
    {
        // With separateSigns, positive and negative values stack in separate piles from zero;
        // otherwise every value adds to one running total per column.
        if (separateSigns)
        {
            accumulateSigned(data, usePercentScale);
        } else
        {
            accumulateAbsolute(data, usePercentScale, useAbsValue);
        }
        
        // Runs after accumulation because it reads the cells just filled.
        computeExtremes();
    }
    
    
    /**
     * Compute extremum. (Min/Max)
     */
    private void computeExtremes()
    {
        // Expects build to have filled cells first; with zero rows the extremes and index arrays
        // are left untouched.
        int nrows = cells.length;
        if (nrows == 0)
        {
            return;
        }
        // Column count is taken from the first row; every row is allocated with the same width by
        // the accumulate methods.
        int ncolumns = cells[0].length;
        minIndexes = new int[ncolumns];
        maxIndexes = new int[ncolumns]; 
        // First pass finds the grid-wide min and max over every non-null cell.
        for (int i = 0; i < nrows; i++)
        {
            for (int j = 0; j < ncolumns; j++)
            {
                if (cells[i][j] != null)
                {
                    if (min > cells[i][j].getValue())
                    {
                        min = cells[i][j].getValue(); 
                    }
                    if (max < cells[i][j].getValue())
                    {
                        max = cells[i][j].getValue(); 
                    }
                }
            }
        }
        
        // Second pass walks column by column to record which row holds each column's extreme; a
        // column with no non-null cell keeps index 0.
        double minValue = Double.POSITIVE_INFINITY;
        double maxValue = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < ncolumns; i++)
        {
            for (int j = 0; j < nrows; j++)
            {
                if (cells[j][i] != null)
                {
                    // Strict comparison keeps the first row on ties, so with equal values the
                    // lowest row index wins.
                    if (minValue > cells[j][i].getValue())
                    {
                        minValue = cells[j][i].getValue();
                        minIndexes[i] = j;
                    }
                    if (maxValue < cells[j][i].getValue())
                    {
                        maxValue = cells[j][i].getValue();
                        maxIndexes[i] = j;
                    }
                }
            }
            // Reset so each column's search starts fresh and is not limited by the previous
            // column's extremes.
            minValue = Double.POSITIVE_INFINITY;
            maxValue = Double.NEGATIVE_INFINITY;
        }
    }
    
    /**
     * Accumulates the values of each column, optionally as absolute values.
     * @param usePercentScale whether the result is a percentage of the column sum
     * @param useAbsValue whether the absolute values are accumulated
     */
    private void accumulateAbsolute(ChartDataSet data,
            boolean usePercentScale, boolean useAbsValue)
    {   
        int rows = data.getRowCount();
        int columns = data.getColumnCount();
         
        cells = new StackedData[rows][columns];
        // Running total per column; after row i it holds the sum of rows 0..i in that column.
        double[] runningTotal = new double[columns];  // contains value of the stacked
        double val;
        double floorValue;
        Double dval;
        
        for (int i = 0; i < rows; i++)
        {
            for (int j = 0; j < columns; j++)
            {
                dval = data.getValue(ChartDataSet.KIND_VALUE, i, j, false);
                // A missing value counts as 0, so that cell's value equals its floor.
                val = (dval == null) ? 0 : dval.doubleValue();
                val = (useAbsValue) ? Math.abs(val) : val;
                
                // The floor is the total before adding this row, so each cell spans from floor to
                // value; e.g. values 3 then 5 give cells (3, 0) and (8, 3).
                floorValue = runningTotal[j];
                runningTotal[j] += val;

                double sum = data.getColumnAbsSum(j);
                if (usePercentScale)
                {
                    // Values become percentages of the column's absolute sum; e.g. sum 10, running
                    // 3 then 8 give 30 and 80. As in accumulateSigned, a zero sum gives a flat
                    // cell at 0.
                    cells[i][j] = sum == 0 ? new StackedData(this, 0, 0)
                            : new StackedData(this, runningTotal[j] / sum * 100.0, floorValue / sum * 100.0);
                } else
                {
                    cells[i][j] = new StackedData(this, runningTotal[j], floorValue);
                }
            }
        }
    }
    
    /**
     * Accumulate of postitive and negative values 
     **/
    private void accumulateSigned(ChartDataSet data, boolean usePercentScale)
    {
        int rows = data.getRowCount();
        int columns = data.getColumnCount();
         
        cells = new StackedData[rows][columns];
        double[] positiveValue = new double[columns];  
        double[] negativeValue = new double[columns]; 
        double val;
        double value;
        double floorValue;
        
        for (int i = 0; i < rows; i++)
        {
            for (int j = 0; j < columns; j++)
            {
                Double dval = data.getValue(ChartDataSet.KIND_VALUE, i, j, false);
                val = (dval == null) ? 0 : dval.doubleValue();
                // Zero goes to the negative pile, where adding it changes nothing.
                if (val > 0)
                {
                    // Each sign grows away from zero on its own; e.g. 4, -2, 3 give cells (4, 0),
                    // (-2, 0), (7, 4).
                    floorValue = positiveValue[j];
                    positiveValue[j] += val;
                    value = positiveValue[j];
                } else
                {
                    floorValue = negativeValue[j];
                    negativeValue[j] += val;
                    value = negativeValue[j];
                }

                double sum = data.getColumnAbsSum(j);
                if (usePercentScale)
                {
                    // Guards the division when the column's absolute sum is zero, giving a flat
                    // cell at 0.
                    if (sum == 0)   // if all are zero
                    {
                        cells[i][j] = new StackedData(this, 0, 0); 
                    } else
                    {
                        cells[i][j] = new StackedData(this, value / sum * 100.0,
                                floorValue / sum * 100.0);
                    }
                } else
                {
                    cells[i][j] = new StackedData(this, value, floorValue);
                }
            }
        }
    }

    /**
     * returns Values which real graph will be plotted against.
     *
     * @param rowIndex  the row key.
     *
     * @return Values.
     */
    public Double[] getValues(int rowIndex)
    {
        // Returns a fresh array each call; entries stay null where the cell is null.
        StackedData[] dataArray = cells[rowIndex];
        Double[] values = new Double[dataArray.length];

        // fill the values
        for (int i = 0; i < values.length; i++)
        {
            if (dataArray[i] != null)
            {
                values[i] = dataArray[i].getValue();
            }
        }

        return values;
    }

    /**
     * @param rowIndex  the row key.
     * @param columnIndex  the column key.
     *
     * @return The value at row, col. May return null.
     */
    public Double getValue(int rowIndex, int columnIndex)
    {
        // Cells are always filled by build, so null only appears if a caller sets one via
        // StackedData.
        StackedData cell = cells[rowIndex][columnIndex];
        if (cell != null)
        {
            return cell.getValue();
        }

        return null;
    }

    /**
     * returns floor values which real graph will be plotted against.
     *
     * @param rowIndex  the row key.
     *
     * @return Values.
     */
    public Double[] getFloors(int rowIndex)
    {
        // Same layout as getValues, but returning the bottom edge of each stacked segment.
        StackedData[] dataArray = cells[rowIndex];
        Double[] values = new Double[dataArray.length];

        // fill the values
        for (int i = 0; i < values.length; i++)
        {
            if (dataArray[i] != null)
            {
                values[i] = dataArray[i].getFloor();
            }
        }

        return values;
    }

    /**
     * @param rowIndex  the row key.
     * @param columnIndex  the column key.
     *   
     * @return The Floor at (rowIndex, columnIndex). May return null. 
     */
    public Double getFloor(int rowIndex, int columnIndex)
    {
        StackedData cell = cells[rowIndex][columnIndex];
        if (cell != null)
        {
            return cell.getFloor();
        }

        return null;
    }
    
    /**
     * 
     * @return Minimum value
     */
    public double getMin()
    {
        // Stays positive infinity until build has seen at least one cell.
        return min;
    }
    
    /**
     * 
     * @return Maximum value
     */
    public double getMax()
    {
        return max;
    }
    
    /**
     *
     * @param columnIndex the Column Index
     * @return row index of the minimum value in the column
     */
    public int getMinIndex(int columnIndex)
    {
        // Throws NullPointerException if build has not run over at least one row.
        return minIndexes[columnIndex];
    }
    
    /**
     *
     * @param columnIndex the Column Index 
     * @return row index of the maximum value in the column
     */
    public int getMaxIndex(int columnIndex)
    {
        return maxIndexes[columnIndex];
    }        
}
