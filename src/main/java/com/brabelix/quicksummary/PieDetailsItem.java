package com.brabelix.quicksummary;

/**
 * One slice of a pie chart: its value, its colour (an ARGB int held as a double) and its share in
 * percent.
 */
public class PieDetailsItem {
	public double count;
	public double color;
	/**
	 * ViewPieChart sizes slices from count and maxCount, never from percent.
	 */
	public double percent;
}
