package com.brabelix.statistics;

import android.content.Context;

import com.brabelix.BestDebtManager.R;
import com.brabelix.calculator.CalculatorListAdapter;

/**
 * Custom adapter to display ListView inflate statisticsinflater.xml: one statistics name a row.
 */
public class StatisticsListAdapter extends CalculatorListAdapter {

	/**
	 * resource must be a layout that holds the statistics name TextView, the id every row is
	 * filled through.
	 */
	public StatisticsListAdapter(Context context, int resource, String[] statisticsNames) {
		super(context, resource, statisticsNames, R.id.tvStatisticsInflaterStatisticsName);
	}
}
