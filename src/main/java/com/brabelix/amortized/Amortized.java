/*
 * Shows an amortization schedule passed in the launching Intent: a list of CalculatorModel rows
 * plus the totals, loan amount and month count, under the keys LoanCalculator writes. onCreate
 * reads each extra once, writes the totals into text views and hands the row list to
 * AmortizedListAdapter. The email button builds a PDF from the same rows and from the text now on
 * screen, then lets the user pick a sending app through a chooser.
 */
package com.brabelix.amortized;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.misc.BaseActivity;
import com.brabelix.misc.Utils;
import com.brabelix.model.CalculatorModel;

import java.io.File;
import java.util.ArrayList;

public class Amortized extends BaseActivity{
	
	private ListView lvAmortizedInflateData;
	private ArrayList<CalculatorModel> calculationSummary;
	private float total = 0f;
	private float totalInterest = 0f;
	private float totalAmount = 0f;
	private float loanAmount = 0f;
	/**
	 * Held as a float although read with getInt, so an extra of 12 is shown as "12.0 Months".
	 */
	private float month = 0;
	
	//Field for text field
	
	private TextView tvAmortizedTotalPrinicipal;
	private TextView tvAmortizedTotalInterest;
	private TextView tvAmortizedTotal;
	private TextView tvLoanAmount;
	private TextView tvMonth;
	
	//Button field
	
	private Button btnAmortizationEmail;
	
	private String name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.amortized);
		
		tvAmortizedTotalPrinicipal = (TextView) findViewById(R.id.tvAmortizedTotalPrinicipal);
		tvAmortizedTotalInterest = (TextView) findViewById(R.id.tvAmortizedTotalInterest);
		tvAmortizedTotal = (TextView) findViewById(R.id.tvAmortizedTotal);
		tvLoanAmount = (TextView) findViewById(R.id.tvAmortizationLoanAmount);
		tvMonth = (TextView) findViewById(R.id.tvAmortizationMonth);
		btnAmortizationEmail = (Button) findViewById(R.id.btnAmortizationEmail);
		lvAmortizedInflateData = (ListView) findViewById(R.id.lvAmortizedInflateData);
		
		// The "calculator" extra must be an ArrayList of CalculatorModel, because the adapter
		// reads it by index.
		calculationSummary =  (ArrayList<CalculatorModel>) getIntent().getExtras().getSerializable("calculator");
		btnAmortizationEmail.setOnClickListener(this);
		total = getIntent().getExtras().getFloat("total");
		totalInterest = getIntent().getExtras().getFloat("totalinterest");
		totalAmount = getIntent().getExtras().getFloat("totalamount");
		loanAmount = getIntent().getExtras().getFloat("loanamount");
		month = getIntent().getExtras().getInt("month");
		// Type tag from the caller, for example "LC" from LoanCalculator; it becomes the start of
		// the PDF name.
		name = getIntent().getExtras().getString("type");
		tvAmortizedTotalPrinicipal.setText(String.valueOf(totalAmount));
		tvAmortizedTotalInterest.setText(String.valueOf(totalInterest));
		tvAmortizedTotal.setText(String.valueOf(total));
		tvLoanAmount.setText(String.valueOf(loanAmount));
		tvMonth.setText(String.valueOf(month) + " Months");
		
		AmortizedListAdapter customAdapter = new AmortizedListAdapter(this,R.layout.amortizesinflater, calculationSummary);
		lvAmortizedInflateData.setAdapter(customAdapter);
	}
	
	@Override
	public void onClick(View v) {
		// Lets BaseActivity handle the click first, then this checks for the email button.
		super.onClick(v);
		if(v == btnAmortizationEmail){
			sendEmail();
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			}
		}
	};
	
	private void sendEmail(){
		
		String subject = "A Message from Debt Manager App";
		String message = "";
		final Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		// The totals are taken from the text views rather than the float fields, so the PDF gets
		// exactly the strings on screen; appending currentTimeMillis gives each press a different
		// name, e.g. "LC" followed by the millisecond count.
		String path = Utils.generatePdfAmortised(this, calculationSummary, name + String.valueOf(System.currentTimeMillis()),
				tvAmortizedTotalPrinicipal.getText().toString().trim(), tvAmortizedTotalInterest.getText().toString().trim(), tvAmortizedTotal.getText().toString().trim(),
				tvLoanAmount.getText().toString().trim(), tvMonth.getText().toString().trim());
		// A null path means no PDF was produced, so nothing is sent.
		if (path == null)
			return;
		// The PDF goes as a file Uri attachment; the body text is left empty.
		i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		i.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		i.putExtra(android.content.Intent.EXTRA_TEXT, message);
		startActivity(Intent.createChooser(i, "E-mail"));
	}
}
