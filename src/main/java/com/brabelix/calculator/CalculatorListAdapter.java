/*
 * Binds a string array to a list view, one string per row. Each row uses the given layout,
 * inflated only when the list offers no recycled view, and the string at the row's position goes
 * into the text view named by nameId. The protected constructor lets StatisticsListAdapter reuse
 * this with its own text view id.
 */
package com.brabelix.calculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;

/**
 * Custom adapter to display ListView inflate calculatorinflater.xml (statisticsinflater.xml through
 * StatisticsListAdapter): one name a row.
 */
public class CalculatorListAdapter extends ArrayAdapter<String> {

	private String[] items;
	private int resource, nameId;

	public CalculatorListAdapter(Context context, int resource, String[] calculatorNames) {
		// Rows built through this constructor write into the calculator row's name view.
		this(context, resource, calculatorNames, R.id.tvCalculatorInflaterCalculatorName);
	}

	protected CalculatorListAdapter(Context context, int resource, String[] names, int nameId) {
		super(context, resource, names);
		this.items = names;
		this.resource = resource;
		this.nameId = nameId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(resource, null);
		}
		TextView tvName = (TextView) v.findViewById(nameId);
		tvName.setText(items[position]);
		return v;
	}
}
