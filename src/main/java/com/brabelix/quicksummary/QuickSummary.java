/*
 * Builds a tab screen that totals every stored debt and shows the totals as text and as a
 * two-slice pie chart. getSummary sums loan amount, remaining balance and payment columns over all
 * debtor rows and takes the last payback date after a text sort as the debt-free date.
 * makePieChart then turns those totals into percentages, so it must run after getSummary. The
 * schedule button opens Schedule, and the email button shares the displayed texts through a send
 * chooser.
 */
package com.brabelix.quicksummary;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.debtmanager.Schedule;
import com.brabelix.misc.DBAdapter;
import com.brabelix.misc.TabMain;
import com.brabelix.misc.Utils;
import com.brabelix.model.DebtorsModel;

import java.util.ArrayList;
import java.util.Collections;

public class QuickSummary extends TabMain {

	private DBAdapter dba;
	private Cursor cursor;
	private Button btnSchedule, btnEmail;
	private TextView tvTotalLoanAmount, tvTotalRemainingDebt,
					tvTotalMonthlyPaymnet,tvDebtFreeDate, tvRemainingPercentage;
	/**
	 * getSummary adds into these starting from zero and never resets them, so the totals are right
	 * only because it runs once per instance.
	 */
	private float totalLoanAmount, totalRemainingDebt, totalMonthyPayment;
	/**
	 * Only paybackdate is filled in these records; they exist so the dates can be sorted with
	 * DebtorsModel's ordering.
	 */
	private ArrayList<DebtorsModel> dabterPayBackDate;
	private LinearLayout llpieContainer;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		llTabContent = (LinearLayout)findViewById(R.id.tabcontent);
		// Empties the inherited tab container before adding this screen's inflated layout.
		llTabContent.removeAllViews();

		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.quicksummary, null);
		
		tvTotalLoanAmount = (TextView) view.findViewById(R.id.tvQuickSummaryTotalLoanAmount);
		tvTotalRemainingDebt = (TextView) view.findViewById(R.id.tvQuickSummaryTotalRemainingDebt);
		tvTotalMonthlyPaymnet = (TextView) view.findViewById(R.id.tvQuizSummaryMonthlyPayment);
		tvDebtFreeDate = (TextView) view.findViewById(R.id.tvQuickSummaryDebtFreeDt);
		tvRemainingPercentage = (TextView) view.findViewById(R.id.tvQuickSummuryRemainingPercentage);
		llpieContainer = (LinearLayout) view.findViewById(R.id.llpieContainer);
		
		btnSchedule = (Button) view.findViewById(R.id.btnQuickSummarySchedule);
		btnEmail = (Button) view.findViewById(R.id.btnQuickSummaryEmail);
		
		llTabContent.addView(view);
		
		// Highlights the debt manager tab and clears the backgrounds of the other two.
		llDebtManager.setBackgroundResource(R.drawable.button_hover);
		llSettings.setBackgroundDrawable(null);
		llHelp.setBackgroundDrawable(null);
		
		btnSchedule.setOnClickListener(this);
		btnEmail.setOnClickListener(this);
		
		dba = new DBAdapter(this);
		dabterPayBackDate = new ArrayList<DebtorsModel>();

		// Order matters: makePieChart reads the totals that getSummary fills.
		getSummary();
		makePieChart();
	}

	/**
	 * @Name : makePieChart()
	 * @Description : this method is used to display pieChart
	 * **/
	private void makePieChart(){
		dba.open();
		cursor = dba.getAllDebters();
		if (cursor.getCount() != 0) {
			
			// Example: loan total 1000 and remaining 250 give 25.0 for the remaining slice and
			// 75.0 for the paid slice. If the loan total is 0, the float division yields Infinity
			// or NaN rather than throwing.
			double totalpercentRemainingDebt = totalRemainingDebt*100/totalLoanAmount; //to get percentage
			double totalpercentTotalLoanAmount = 100 -totalpercentRemainingDebt;
			
			double data[] = {totalpercentRemainingDebt, totalpercentTotalLoanAmount};
			// Colours pair with data by index, so the first colour marks the remaining share and
			// the second the paid share.
			double color[] = {Color.parseColor("#f69b00"),Color.parseColor("#81c31d")};
			Utils.setChartView(data, color, llpieContainer, 100, this);
			tvRemainingPercentage.setText(String.valueOf(Utils.round(totalpercentRemainingDebt))+" %");
		}
		dba.close();
		cursor.close();
	}
	
	/**
	 * @Name : getSummary()
	 * @Description : this method is used to get Summary data
	 * **/
	
	private void getSummary(){
		dba.open();
		cursor = dba.getAllDebters();
		
		if (cursor.getCount() != 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				DebtorsModel debt = new DebtorsModel();
				cursor.moveToPosition(i);
				// Columns 2, 3 and 7 are parsed as floats; non-numeric text throws
				// NumberFormatException.
				totalLoanAmount += Float.parseFloat(cursor.getString(2).toString().trim());
				totalRemainingDebt += Float.parseFloat(cursor.getString(3).toString().trim());
				totalMonthyPayment += Float.parseFloat(cursor.getString(7).toString().trim());
				debt.setPaybackdate(cursor.getString(4).toString().trim());
				dabterPayBackDate.add(debt);
			}

			// Sorted by payback date as text, so the last element is the latest date only when the
			// stored format sorts chronologically.
			Collections.sort(dabterPayBackDate);
			tvTotalLoanAmount.setText(String.valueOf(totalLoanAmount));
			tvTotalRemainingDebt.setText(String.valueOf(totalRemainingDebt));
			tvTotalMonthlyPaymnet.setText(String.valueOf(totalMonthyPayment));
			tvDebtFreeDate.setText(dabterPayBackDate.get(dabterPayBackDate.size() - 1).getPaybackdate().toString());
		}
		// With no debts the views keep their layout text.
		dba.close();
		cursor.close();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if (v == btnSchedule) {
			Intent i = new Intent(this, Schedule.class);
			startActivity(i);

		} else if (v == btnEmail) {
			sendEmail();
		}
	}
	
	/**
	 * @Name : sendEmail()
	 * @Description : shares the summary as a message
	 * **/
	private void sendEmail(){
		
		String subject = "A Message from Debt Manager App";
		
		// Built from the texts on screen, so it sends whatever is displayed, including the
		// layout's own text when there are no debts.
		String msg = " Total loan amount : "+tvTotalLoanAmount.getText().toString().trim() +
				"\n Total Remaining debt : "+tvTotalRemainingDebt.getText().toString().trim()+
				"\n Debt Free Date : "+tvDebtFreeDate.getText().toString().trim()  +
				"\n Monthly payment :"+tvTotalMonthlyPaymnet.getText().toString().trim();
		
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		i.putExtra(android.content.Intent.EXTRA_TEXT, msg);
		// The chooser titled "E-mail" lists every app that accepts plain-text ACTION_SEND, not
		// only mail clients.
		startActivity(Intent.createChooser(i, "E-mail"));
	}
}
