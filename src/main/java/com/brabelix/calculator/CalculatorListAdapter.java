package com.brabelix.calculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;

/**
 * Custom adapter to display ListView inflate calculatorinflater.xml: one calculator name a row.
 */
public class CalculatorListAdapter extends ArrayAdapter<String> {

	private String[] items;

	public CalculatorListAdapter(Context context, int resource, String[] calculatorNames) {
		super(context, resource, calculatorNames);
		this.items = calculatorNames;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(R.layout.calculatorinflater, null);
		}
		TextView tvName = (TextView) v.findViewById(R.id.tvCalculatorInflaterCalculatorName);
		tvName.setText(items[position]);
		return v;
	}
}
