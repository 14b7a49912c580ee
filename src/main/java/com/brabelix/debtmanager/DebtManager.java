/*
 * Home screen of the debt manager tab. It fills the tab content area with the debtmanager layout,
 * highlights this tab's entry, and wires the layout's four buttons. Clicks go first to TabMain's
 * handler, then open the quick summary, debt list, statistics or calculator screen. The default
 * shared preferences are loaded into the public sPref field during creation.
 */
package com.brabelix.debtmanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brabelix.BestDebtManager.R;
import com.brabelix.calculator.Calculator;
import com.brabelix.debtlist.DebtList;
import com.brabelix.misc.TabMain;
import com.brabelix.quicksummary.QuickSummary;
import com.brabelix.statistics.Statistics;

/**
 * Activity manage debt manage screen
 */
/*********************************************************************************
 ************************************Activity Start **************************
 ********************************************************************************/
public class DebtManager extends TabMain{
	
	
	/***********************Variables*/
	private Button btnQuickSummary,btnDebtList,btnStatistics,btnCalculator;
	public SharedPreferences sPref;
	/***********************Variables*/

	/**********************OnCreate*/
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState){
		// TabMain's onCreate runs first; llDebtManager, llSettings and llHelp used below are
		// inherited fields read only after it returns.
		super.onCreate(savedInstanceState);
		
		/***********************Initialization**************/
		llTabContent=(LinearLayout)findViewById(R.id.tabcontent);
		/***********************Blank Tab Content Layout**************/
		llTabContent.removeAllViews();
		/***********************Inflate Default Home Screen**************/
		LinearLayout homeScreen=(LinearLayout)((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.debtmanager, null);
        /***********************Initialization**************/
		btnQuickSummary=(Button)homeScreen.findViewById(R.id.btnDebtManagerQuickSummary);
		btnDebtList=(Button)homeScreen.findViewById(R.id.btnDebtManagerDebtList);
		btnStatistics=(Button)homeScreen.findViewById(R.id.btnDebtManagerStatistics);
		btnCalculator=(Button)homeScreen.findViewById(R.id.btnDebtManagerCalculator);
		/***********************Initialization**************/
		llTabContent.addView(homeScreen);
		// What Notification saved for defaultDay, hour and minute stays; its readers fall back to
		// 2, 10 and 0 while nothing is saved.
		sPref=PreferenceManager.getDefaultSharedPreferences(this);
		// Marks this tab as the selected one and clears the backgrounds of the settings and help
		// entries.
		llDebtManager.setBackgroundResource(R.drawable.button_hover);
		llSettings.setBackgroundDrawable(null);
		llHelp.setBackgroundDrawable(null);
		/***********************Action Listeners**************/
		btnQuickSummary.setOnClickListener(this);
		btnCalculator.setOnClickListener(this);
		btnDebtList.setOnClickListener(this);
		btnStatistics.setOnClickListener(this);
	}
	/**********************OnCreate*/

	/********************************************************************************
	 *************************************Methods************************************
	 ********************************************************************************/
	/**
	 * used to detect the click event to display perticuler screen
	 */
	@Override
	public void onClick(View v){
		// The base handler sees every click first. The branches below react only to the four home
		// buttons, and each starts a new activity without asking for a result.
		super.onClick(v);
		if(v==btnQuickSummary){
			Intent i=new Intent(this,QuickSummary.class);
			startActivity(i);
		}else if(v==btnDebtList){
			Intent i=new Intent(this,DebtList.class);
			startActivity(i);
		}else if(v==btnStatistics){
			Intent i=new Intent(this,Statistics.class);
			startActivity(i);
		}else if(v==btnCalculator){
			Intent i=new Intent(this,Calculator.class);
			startActivity(i);
		}
	}
	/********************************************************************************
	 ************************************Methods************************************
	 ********************************************************************************/
}
/*********************************************************************************
 *****************************************Activity End ****************************
 ********************************************************************************/
