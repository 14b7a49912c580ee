package com.brabelix.statistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;

/**
 * Custom adapter to display ListView inflate statisticsinflater.xml: one statistics name a row.
 */
public class StatisticsListAdapter extends ArrayAdapter<String> {

	private String[] items;

	public StatisticsListAdapter(Context context, int resource, String[] statisticsNames) {
		super(context, resource, statisticsNames);
		this.items = statisticsNames;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(R.layout.statisticsinflater, null);
		}
		TextView tvName = (TextView) v.findViewById(R.id.tvStatisticsInflaterStatisticsName);
		tvName.setText(items[position]);
		return v;
	}
}
