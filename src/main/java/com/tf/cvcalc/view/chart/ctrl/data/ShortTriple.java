package com.tf.cvcalc.view.chart.ctrl.data;

public class ShortTriple {
	private short first;
	private short second;
	private short third;
	private int weight;
	
	/**
	 * Weight defaults to 100 when not given.
	 */
	public ShortTriple(short first , short second , short third) {
		this.first = first;
		this.second = second;
		this.third = third;
		weight = 100;
	}
	
	public ShortTriple(short first , short second , short third , int weight) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.weight = weight;
	}
	/**
	 * @return the first
	 */
	public short getFirst() {
		return first;
	}
	/**
	 * @param first the first to set
	 */
	public void setFirst(short first) {
		this.first = first;
	}
	/**
	 * @return the second
	 */
	public short getSecond() {
		return second;
	}
	/**
	 * @param second the second to set
	 */
	public void setSecond(short second) {
		this.second = second;
	}
	/**
	 * @return the third
	 */
	public short getThird() {
		return third;
	}
	/**
	 * @param third the third to set
	 */
	public void setThird(short third) {
		this.third = third;
	}
	/**
	 * @return the weight
	 */
	public int getWeight() {
		return weight;
	}
	/**
	 * @param weight the weight to set
	 */
	public void setWeight(int weight) {
		this.weight = weight;
	}
}
