/*
 * Draws filled slices one after another, clockwise from the three o'clock angle, inside an oval
 * bounded by the set size less the four gaps. Each slice sweeps count / maxCount of a full circle
 * in its item's colour. setData must be called before the view is drawn.
 */
package com.brabelix.quicksummary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.List;

/**
 * Draws a pie chart: each item is a slice of count / maxCount x 360 degrees in its colour, inside
 * the geometry less its gaps.
 */
public class ViewPieChart extends View {

	private List<PieDetailsItem> data;
	private double maxCount;
	private int width, height, gapLeft, gapRight, gapTop, gapBottom;

	public ViewPieChart(Context context) {
		super(context);
	}

	public void setGeometry(int width, int height, int gapLeft, int gapRight, int gapTop, int gapBottom) {
		this.width = width;
		this.height = height;
		this.gapLeft = gapLeft;
		this.gapRight = gapRight;
		this.gapTop = gapTop;
		this.gapBottom = gapBottom;
	}

	public void setData(List<PieDetailsItem> data, double maxCount) {
		this.data = data;
		this.maxCount = maxCount;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		RectF bounds = new RectF(gapLeft, gapTop, width - gapRight, height - gapBottom);
		float start = 0;
		for (PieDetailsItem item : data) {
			// For example, counts 30 and 10 with maxCount 40 give 270 and 90 degrees; a maxCount
			// above the sum of counts leaves the circle partly open.
			float sweep = (float) (item.count / maxCount * 360);
			paint.setColor((int) item.color);
			canvas.drawArc(bounds, start, sweep, true, paint);
			start += sweep;
		}
	}
}
