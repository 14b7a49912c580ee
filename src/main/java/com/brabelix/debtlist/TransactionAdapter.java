/*
 * Binds a list of TransactionModel to rows of the transactioninflater layout, filling payee,
 * amount and date text. The isEdit flag is fixed at construction and chooses which of the row's
 * two buttons is visible, so changing mode means building a new adapter. The list is held by
 * reference, so the caller's list is what gets displayed.
 */
package com.brabelix.debtlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.model.TransactionModel;

import java.util.ArrayList;

public class TransactionAdapter extends BaseAdapter
{

	private ArrayList<TransactionModel> items;
	private LayoutInflater inflater;
	private Boolean isEdit;

	public TransactionAdapter(Context context,ArrayList<TransactionModel> transactionList,Boolean isEdit) 
	{
		this.isEdit = isEdit;
		this.items = transactionList;
		this.inflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() 
	{
		return items.size();
	}
	/**
	 * Returns the position itself rather than the model; getItemId does the same.
	 */
	public Object getItem(int position) 
	{
		return position;
	}
	public long getItemId(int position) 
	{
		return position;
	}
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		View customView = convertView;
		// A recycled row is reused as is and only a fresh one is inflated.
		if(customView == null)
		{
			customView = inflater.inflate(R.layout.transactioninflater, null);
		}
		
		TransactionModel pos=items.get(position);
		// A null entry leaves the row's views as they were, which for a recycled row is the
		// previous item's content.
		if(pos != null )
		{
			TextView tvName = (TextView)customView.findViewById(R.id.tvTransationInflaterTransaction);
			TextView tvAmount = (TextView)customView.findViewById(R.id.tvTransactionInflaterAccount);
			TextView tvDate = (TextView)customView.findViewById(R.id.tvTransactionInflaterDate);
			Button btnDeleteItem = (Button)customView.findViewById(R.id.btnTransactionInflaterRemove);
			Button btnUpdateItem = (Button)customView.findViewById(R.id.btnTransactionInflaterGo);
			
			// Both branches set both buttons, so a recycled row never keeps the other mode's
			// buttons.
			if(isEdit)
			{
				btnUpdateItem.setVisibility(View.GONE);
				btnDeleteItem.setVisibility(View.VISIBLE);
			}
			else
			{
				btnDeleteItem.setVisibility(View.GONE);
				btnUpdateItem.setVisibility(View.VISIBLE);
			} 
			
			tvName.setText(pos.getPayeeName().toString().trim());
			tvAmount.setText(pos.getAmount().toString().trim());
			tvDate.setText(pos.getDate().toString().trim());
		}
		return customView;
	}

}
