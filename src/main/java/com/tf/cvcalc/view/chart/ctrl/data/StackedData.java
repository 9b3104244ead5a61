package com.tf.cvcalc.view.chart.ctrl.data;

/**
 * StackedData
 */
public class StackedData
{
    /** The value */
    private Double value;      
    
    /** The floor value */
    private Double floor;   

    /** parent StackedDataGrid */
    final StackedDataGrid owner;

    /**
     * Construct a StackedData
     * @param owner parent StackedDataGrid 
     * @param value the value
     * @param floor the base of value
     */
    public StackedData(final StackedDataGrid owner, double value,
            double floor)
    {
        // Back reference to the grid that created this cell.
        this.owner = owner;

        // Both are boxed at construction, so they start non-null; the setters can later set null.
        this.value = new Double(value);
        this.floor = new Double(floor);
    }   

    /**
     * @return Returns the floor.
     */
    public Double getFloor()
    {
        return floor;
    }    

    /**
     * @param floor The floor to set.
     */
    public void setFloor(Double floor)
    {
        this.floor = floor;
    }
    
    /**
     * @return Returns the value.
     */
    public Double getValue()
    {
        return value;
    }
    
    /**
     * @param value The value to set.
     */
    public void setValue(Double value)
    {
        this.value = value;
    }
    
    /**
     * Convert value to String.
     * @return "StackedData value = " + value + ", floor value = " + floor; 
     */
    @Override
    public String toString()
    {
        // Unboxes both fields, so it throws NullPointerException if a setter stored null.
        return "StackedData value = " + value.doubleValue() + ", floor value = " + floor.doubleValue();
    }
}
