/*
 * Appends int values to an array that grows when full, and reads them back by index, as an
 * exact-length copy or as a debug dump.
 */
package com.tf.cvcalc.view.chart.ctrl.chart3d;

import com.tf.common.debug.DebugLogger;

public class IntArrayList {
    private int[] items;
    private int capacity;
    private int size;
    
    /**
     * A capacity of 0 still works, because the first add grows the array to 2.
     */
    public IntArrayList (int capacity) {
        this.capacity = capacity;
        items = new int[this.capacity];
    }
    
    public IntArrayList() {
        this(4);
    }
    
    public void add(int value) {
        ensureCapacity();
        items[size++] = value;
    }
    
    private void ensureCapacity() {
        if (size < capacity) {
            return;
        } 
        // For a full list of 4 the new capacity is 10; copyInto copies the whole old array, which
        // fits because the new one is larger.
        capacity = (size + 1) * 2;
        items = copyInto(new int[capacity], items);
    }
    
    private int[] copyInto(int[] dest, int[] src) {
        int len = src.length;
        for (int i = 0; i < len; i++) {
            dest[i] = src[i];
        }
        return dest;
    }
    
    public int[] toArray() {
        int[] array = new int[this.size()];
        int upper = this.size;
        for (int i = 0; i < upper; i++) {
            array[i] = this.get(i);
        }
        return array;
    }
    
    public int get(int index) {
        // Indexes at or past size return Integer.MIN_VALUE instead of throwing; negative indexes
        // still reach the array.
        if (index >= size) {
            return Integer.MIN_VALUE;
        }
        return items[index];
    }
    
    public int size() {
        return size;
    }
    
    public void dump() {
        for (int i = 0; i < this.size(); i++) {
            // Prints five values per line and pads values below 10 with a leading zero, so 7
            // prints as 07.
            if ((i % 5) == 4) {
                if (this.items[i] < 10) {
                    DebugLogger.println("0" + Integer.toString(items[i]));
                } else {
                    DebugLogger.println(Integer.toString(items[i]));
                }                
            } else {
                if (this.items[i] < 10) {
                    DebugLogger.print("0" + Integer.toString(items[i]) + " ");
                } else {
                    DebugLogger.print(Integer.toString(items[i]) + " ");
                }                

            }
        }
        DebugLogger.println("");
        
    }
}
