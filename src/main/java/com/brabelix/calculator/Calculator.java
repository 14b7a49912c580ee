/*
 * Menu screen for the calculators: it replaces the content of the tab container inherited from
 * TabMain with a list of names from the calculator_category string array, and opens the matching
 * calculator activity when a row is tapped.
 */
package com.brabelix.calculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.misc.TabMain;

public class Calculator extends TabMain implements AdapterView.OnItemClickListener{
	
	private ListView lvCalculatorCategory;
	private String[] categoryItem;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		llTabContent = (LinearLayout) findViewById(R.id.tabcontent);
		// Clears whatever the container held so only this screen's layout is shown inside the
		// tabs.
		llTabContent.removeAllViews();

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.calculator, null);
        
		lvCalculatorCategory = (ListView) view.findViewById(R.id.lvCalculator);
		
		llTabContent.addView(view);
		
		// Highlights the debt manager tab and clears the other two tabs' backgrounds.
		llDebtManager.setBackgroundResource(R.drawable.button_hover);
		llSettings.setBackgroundDrawable(null);
		llHelp.setBackgroundDrawable(null);
		
		categoryItem = getResources().getStringArray(R.array.calculator_category);
		
		CalculatorListAdapter customAdapter = new CalculatorListAdapter(this,R.layout.calculatorinflater, categoryItem);
		lvCalculatorCategory.setAdapter(customAdapter);
		
		lvCalculatorCategory.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		System.out.println("On item click listener::" + position);
		
		// Positions follow the array's order: 0 opens PayOffCalculator, 1 LoanCalculator, 2
		// MortgageCalculator, and any other position does nothing, so reordering the array means
		// changing these cases.
		switch (position){
		
		case 0:
			Intent i = new Intent(Calculator.this, PayOffCalculator.class);
			startActivity(i);
			break;
			
		case 1:
			 i = new Intent(Calculator.this, LoanCalculator.class);
			startActivity(i);
			break;
			
		case 2:
			 i = new Intent(Calculator.this, MortgageCalculator.class);
			startActivity(i);
			
			break;
			
		}
		
	}

	
	}
