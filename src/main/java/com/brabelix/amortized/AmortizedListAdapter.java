/*
 * Turns each CalculatorModel of a schedule into one row of the amortizesinflater layout, showing
 * remaining balance, interest, principal, payment and month number. The three-argument constructor
 * keeps a reference to the same list it hands to ArrayAdapter, so getView reads rows by position
 * from that list, and rows are striped by whether the position is even or odd.
 */
package com.brabelix.amortized;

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

public class AmortizedListAdapter extends ArrayAdapter<CalculatorModel> {
	
	private ArrayList<CalculatorModel> items;
	Bundle bund;
	
	public AmortizedListAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}
	
	public AmortizedListAdapter(Context context, int resource, ArrayList<CalculatorModel> calculationSummary) {
		super(context,resource,calculationSummary);
		// Same list object as the one given to super, so the adapter's count and the rows read
		// here match.
		items = calculationSummary;
		bund = new Bundle();
	}
	
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	
	  View customView = convertView;
	  // A recycled row is reused; a new one is inflated only when none is offered, without a
	  // parent.
	  if (customView == null) {
		  customView = LayoutInflater.from(getContext()).inflate(R.layout.amortizesinflater, null);
	  }
	
	  CalculatorModel pos = items.get(position);
	
	  // With a null entry the view is returned untouched, so a recycled row would still show an
	  // earlier entry's values.
	  if (pos != null) {
		  
		  LinearLayout llInflateScheduleRow = (LinearLayout)customView.findViewById(R.id.llInflateAmortizedRow);
		 
		  TextView tvAmortizedInflaterRemaining = (TextView)customView.findViewById(R.id.tvAmortizedInflaterRemaining);
		  TextView tvAmortizedInflaterInterest = (TextView)customView.findViewById(R.id.tvAmortizedInflaterInterest);
		  TextView tvAmortizedInflaterPrincipal = (TextView)customView.findViewById(R.id.tvAmortizedInflaterPrincipal);
		  TextView tvAmortizedInflaterPayment = (TextView)customView.findViewById(R.id.tvAmortizedInflaterPayment);
		  TextView tvAmortizedInflaterMonth = (TextView)customView.findViewById(R.id.tvAmortizedInflaterMonth);
		
			// Set on every call because a recycled row keeps its old color: positions 0, 2, 4 get
			// lightwhiteblue, 1, 3, 5 get bg.
			if (position % 2 == 0) {
				llInflateScheduleRow.setBackgroundResource(R.color.lightwhiteblue);  
			} else {
				llInflateScheduleRow.setBackgroundResource(R.color.bg);
			}

			// Each value is shown as String.valueOf of what the getter returns, with no extra
			// formatting.
			tvAmortizedInflaterRemaining.setText(String.valueOf(pos.getRemaining()).toString());
			tvAmortizedInflaterInterest.setText(String.valueOf(pos.getInterest()).toString());
			tvAmortizedInflaterPrincipal.setText(String.valueOf(pos.getPrincipal()).toString());
			tvAmortizedInflaterPayment.setText(String.valueOf(pos.getPayment()).toString());
			tvAmortizedInflaterMonth.setText(String.valueOf(pos.getMonth()).toString());

		}
	return customView;
   }
}
