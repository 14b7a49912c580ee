/*
 * Array adapter that turns each CalculatorModel of a schedule into a scheduleinflater row showing
 * month, payment, principal, interest and remaining amount. getView reuses the recycled row the
 * list passes in, inflates a new one when there is none, and shades rows alternately.
 */
package com.brabelix.debtmanager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.model.CalculatorModel;

import java.util.ArrayList;

/********************************************************************************
 **********************************ScheduleListAdapter  Start ****************
 ******************************************************************************/
/**
 * 	Custom adapter to display ListView inflate scheduleinflater.xml
 *
 *
 */
public class ScheduleListAdapter extends ArrayAdapter<CalculatorModel>{
	/**
	 * Variables
	 */
	private ArrayList<CalculatorModel> items;
	Bundle bund;
	/**
	 * @param context
	 * @param textViewResourceId
	 */

	public ScheduleListAdapter(Context context,int textViewResourceId) {
		super(context, textViewResourceId);
	}
	/**
	 * 
	 * @param context Calling UI
	 * @param resource LayoutId
	 * @param calculationSummary Model object
	 */	
	public ScheduleListAdapter(Context context,int resource,ArrayList<CalculatorModel>calculationSummary){
		super(context, resource,calculationSummary);
		// items is the same list handed to the superclass, so getView reads the entries the
		// adapter counts.
		this.items=calculationSummary;
		bund = new Bundle();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(getContext());
			// Rows always use scheduleinflater here, whatever resource id the constructor
			// received.
			v = vi.inflate(R.layout.scheduleinflater, null);
		}
		final CalculatorModel pos = items.get(position);
		// A null entry returns the view untouched, so a recycled row would still show the texts of
		// its earlier position.
		if (pos != null) {
			/**********TextView Initialization************/
			LinearLayout llInflateScheduleRow=(LinearLayout)v.findViewById(R.id.llInflateScheduleRow);
			TextView tvMonth = (TextView) v.findViewById(R.id.tvScheduleInflaterMonth);
			TextView tvPayment = (TextView) v.findViewById(R.id.tvScheduleInflaterPayment);
			TextView tvPrincipal = (TextView) v.findViewById(R.id.tvScheduleInflaterPrincipal);
			TextView tvInterest = (TextView) v.findViewById(R.id.tvScheduleInflaterInterest);
			TextView tvRemaining = (TextView) v.findViewById(R.id.tvScheduleInflaterRemaining);
			// Both branches set a colour so that a recycled row never keeps the shade of its
			// earlier position. Even positions 0, 2 and 4 get lightwhiteblue, and odd positions
			// get bg.
			if(position%2==0){
				llInflateScheduleRow.setBackgroundResource(R.color.lightwhiteblue);
			}else{
				llInflateScheduleRow.setBackgroundResource(R.color.bg);
			}
			/**********TextView Initialization************/
			tvMonth.setText(String.valueOf(pos.getMonth()).toString());
			tvPayment.setText(String.valueOf(pos.getPayment()).toString());
			tvPrincipal.setText(String.valueOf(pos.getPrincipal()).toString());
			tvInterest.setText(String.valueOf(pos.getInterest()).toString());
			tvRemaining.setText(String.valueOf(pos.getRemaining()).toString());
		}
		return v;
	}


}
/********************************************************************************
 **********************************ScheduleListAdapter End  ****************
 ******************************************************************************/
