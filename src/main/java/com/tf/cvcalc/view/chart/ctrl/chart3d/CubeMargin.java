package com.tf.cvcalc.view.chart.ctrl.chart3d;

import com.tf.common.debug.DebugLog;

/**
 * The Margin containing all sides of a margin 
 */
public class CubeMargin {

    private int left;
    private int right;
    private int bottom;
    private int verticalAnnotation;
    private int top;
    private int bottomAnnotation;
    private int rightAnnotation;
    private int leftAnnotation;
    private int topAnnotation;

    // initialize the default values
    {
        // These assignments repeat Java's default of zero, so every margin starts at 0 until a
        // setter is called.
        left = 0;
        right = 0;
        bottom = 0;
        verticalAnnotation = 0;
        top = 0;
        bottomAnnotation = 0;
        rightAnnotation = 0;
        leftAnnotation = 0;
        topAnnotation = 0;
    }
    
    
    /**
     * Sets the left margin 
     * @param the_left the left margin
     */
    public void setLeft(int the_left) {left = the_left;}
    /**
     * Sets the right margin 
     * @param the_right the right margin
     */
    public void setRight(int the_right) {right = the_right;}
    /**
     * Sets the bottom margin 
     * @param the_bottom the bottom margin
     */
    public void setBottom(int the_bottom) {bottom = the_bottom;}
    /**
     * Sets the vertical Annotation margin 
     * @param the_verticalAnnotation the vertical annotation margin
     */
    public void setVerticalAnnotation(int the_verticalAnnotation) {verticalAnnotation = the_verticalAnnotation;}
    /**
     * Sets the bottom Annotation margin 
     * @param the_bottomAnnotation the bottom annotation margin
     */
    public void setBottomAnnotation(int the_bottomAnnotation) {bottomAnnotation = the_bottomAnnotation;}

    /**
     * Gets the left margin 
     * @return the left margin
     */
    public int getLeft() {return left;}
    /**
     * Gets the right margin 
     * @return the right margin
     */
    public int getRight() {return right;}
    /**
     * Gets the bottoms margin 
     * @return the bottom margin
     */
    public int getBottom() {return bottom;}
    /**
     * Gets the Vertical Annotation margin 
     * @return the vertical annotation margin
     */
    public int getVerticalAnnotation() {return verticalAnnotation;}

    /**
     * Prints the margins to the debug output.
     */
    public void printMargins() {
        // Only left, right, bottom and the vertical and bottom annotations are printed; top and
        // the left, right and top annotations are omitted from this output.
        DebugLog.print("Cube Margin Output");
        DebugLog.print("Left " + left);
        DebugLog.print("Right " + right);
        DebugLog.print("Bottom " + bottom);
        DebugLog.print("Vertical Annotation " + verticalAnnotation);
        DebugLog.print("Bottom Annotation " + bottomAnnotation);
    }

    public int getBottomAnnotation() {return bottomAnnotation;}

    /**
     * Sets top margin.
     * @param the_top the top margin
     */
    public void setTop(int the_top)     {top = the_top;}
    /**
     * @return the top margin
     */
    public int getTop()                 {return top;}
    /**
     * Sets left Annotation margin.
     * @param the_leftAnnotation the left Annotation margin
     */
    public void setLeftAnnotation(int the_leftAnnotation) {leftAnnotation = the_leftAnnotation;}
    /**
     * @return the left Annotation margin
     */
    public int getLeftAnnotation()      {return leftAnnotation;}
    /**
     * Sets top Annotation margin.
     * @param the_topAnnotation the top Annotation margin
     */
    public void setTopAnnotation(int the_topAnnotation) {topAnnotation = the_topAnnotation;}
    /**
     * @return the top Annotation margin
     */
    public int getTopAnnotation()       {return topAnnotation;}
    /**
     * Sets right Annotation margin.
     * @param the_rightAnnotation the right Annotation margin
     */
    public void setRightAnnotation(int the_rightAnnotation) {rightAnnotation = the_rightAnnotation;}
    /**
     * @return the right Annotation margin
     */
    public int getRightAnnotation()     {return rightAnnotation;}
}
