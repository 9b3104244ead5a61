/*
 * Holds a cell position as a row and a column, together with two alignment bytes for left and top
 * that start at ALIGN_UNSET and are meant to take ALIGN_START or ALIGN_END. The setters store any
 * value without checks. The no-argument constructor marks the row and column as unset with -1.
 */
package com.tf.cvcalc.view.chart.ctrl.chart3d;

public class Chart3dAnchor {
     
    private int row;
    private int column;
    private byte leftAlign=ALIGN_UNSET; //-1
    private byte topAlign=ALIGN_UNSET; //-1 
   
    public static final byte ALIGN_UNSET = (byte) -1;
    public static final byte ALIGN_START = (byte) 0;
    public static final byte ALIGN_END = (byte) 1;
    

    public Chart3dAnchor(int row, int column) {
        this.row = row;
        this.column = column;
    }
    
    public Chart3dAnchor() {
        this.row = -1;
        this.column = -1;
    }
    
    public int getRow() {
        return this.row;
    }

    public int getColumn() {
        return this.column;
    }    
    
    public void setRow(int row) {      
        this.row = row;
    }
    
    public void setColumn(int column) {
        this.column = column;
    }    

    public byte getTopAlign() {
        return this.topAlign;
    }

    public void setTopAlign(byte topAlign) {
        this.topAlign = topAlign;
    }

    public byte getLeftAlign() {
        return this.leftAlign;
    }
    
    public void setLeftAlign(byte leftAlign) {
        this.leftAlign = leftAlign;
    }

}
