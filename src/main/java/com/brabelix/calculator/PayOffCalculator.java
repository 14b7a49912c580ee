/*
 * Payoff screen that simulates monthly payments on a loan balance at an annual rate until the
 * balance is gone, giving the number of months, the total interest and a schedule of
 * CalculatorModel rows. A payment too small to cover the interest is raised and written back to
 * the input. Calculate shows months, interest and total, and the other button hands the schedule
 * and totals to the Amortized activity as type POC. Totals accumulate in fields during a run, so
 * each click ends with resetValue.
 */
package com.brabelix.calculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.amortized.Amortized;
import com.brabelix.misc.TabMain;
import com.brabelix.misc.Utils;
import com.brabelix.model.CalculatorModel;

import java.util.ArrayList;

public class PayOffCalculator extends TabMain{
	
	private Button btnCalculate,btnAmortized;
	
	private EditText edtLoanBal,edtIntRate,edtMonthlyPayment;
	
	private TextView tvPayBackIn,tvTotalInterest,tvTotalAmount;

	private Bundle bundle;
	
	/**
	 * Schedule rows, one per simulated month; cleared at the start of each calculation.
	 */
	private ArrayList <CalculatorModel> calculationSummary;
	
	/**
	 * Accumulators of the last run; total is the principal repaid plus the interest.
	 */
	private float iiMonthlyPayment=0, total=0, totalInterest=0,totalAmount=0,loanAmount=0;
	
	private int iiMonth;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		llTabContent = (LinearLayout) findViewById(R.id.tabcontent);
		llTabContent.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View currentView = inflater.inflate(R.layout.payoffcalculator, null);
		
		edtLoanBal=(EditText) currentView.findViewById(R.id.etPayOffCalculatorLoanBal);
		edtIntRate=(EditText) currentView.findViewById(R.id.etPayOffCalculatorIRate);
		edtMonthlyPayment=(EditText) currentView.findViewById(R.id.etPayOffCalculatorMonthlyPayment);
		
		btnCalculate=(Button) currentView.findViewById(R.id.btnPayOffCalculatorCalculate);
		btnAmortized=(Button) currentView.findViewById(R.id.btnPayOffCalulatorAmortized);
		
		tvPayBackIn=(TextView) currentView.findViewById(R.id.tvPayOffCalculatorPayBackIn);
		tvTotalInterest=(TextView) currentView.findViewById(R.id.tvPayOffCalculatorTotalInterest);
		tvTotalAmount=(TextView) currentView.findViewById(R.id.tvPayOffCalculatorTotalAmt);
		
		llTabContent.addView(currentView);
		
		llDebtManager.setBackgroundResource(R.drawable.button_hover);
		llSettings.setBackgroundDrawable(null);
		llHelp.setBackgroundDrawable(null);
		
		bundle=new Bundle();
		
		calculationSummary=new ArrayList<CalculatorModel>();

		btnCalculate.setOnClickListener(this);
		btnAmortized.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==btnCalculate){
			getScreenValue();
			// The shown month count is the loop count of the schedule, for example 3 Months for
			// the trace in getScreenValue.
			tvPayBackIn.setText(String.valueOf(iiMonth)+" Months");
			tvTotalInterest.setText(String.valueOf(Utils.round(totalInterest)));
			tvTotalAmount.setText(String.valueOf(Utils.round(total)));
			resetValue();
		}
		else if(v==btnAmortized){
			getScreenValue();

			Intent intent=new Intent(PayOffCalculator.this,Amortized.class);
			bundle.putSerializable("calculator",calculationSummary);
			// Unlike the mortgage screen, total here already equals principal plus interest.
			bundle.putFloat("total", total);
			bundle.putFloat("totalamount", totalAmount);
			bundle.putFloat("totalinterest", totalInterest);
			bundle.putFloat("loanamount",loanAmount);
			bundle.putInt("month",iiMonth);
			bundle.putString("type","POC");
			intent.putExtras(bundle);
			
			// Values are stored in the Bundle before the fields are zeroed.
			resetValue();
			startActivity(intent);
		}
	}
	
	private void resetValue(){
		total=0;
		totalInterest=0;
		totalAmount=0;
		loanAmount=0;
		iiMonthlyPayment=0;
		iiMonth=0;
	}
	
	private void getScreenValue(){
		float iInterestRate=0,iPayment=0,iiPrincipleAndInterest,iiTotalPaidBack=0,iiMonthlyInterest; 
		
		loanAmount=0;

		calculationSummary.clear();
		
		// Balance and rate are required; a blank payment stays 0 and is then raised to the minimum
		// below whenever the interest is positive.
		if(isValidationCheck()){
			
			try {

				if (!edtLoanBal.getText().toString().trim().equals(""))
					loanAmount=Float.parseFloat(edtLoanBal.getText().toString().trim());
				if (!edtIntRate.getText().toString().trim().equals(""))
					iInterestRate=Float.parseFloat(edtIntRate.getText().toString().trim());
				if (!edtMonthlyPayment.getText().toString().trim().equals(""))
					iPayment=Float.parseFloat(edtMonthlyPayment.getText().toString().trim());
				
				float totalAmountofLoan=loanAmount;
				iiPrincipleAndInterest=iPayment;
				iiMonthlyPayment=iPayment;

				// The payment must exceed the monthly interest, otherwise the loan is never paid off
				if(iiPrincipleAndInterest<((totalAmountofLoan*iInterestRate)/1200)*(float)1.01){
					iiMonthlyPayment=((totalAmountofLoan*iInterestRate)/1200)*(float)1.01;
					iiPrincipleAndInterest=(float)Utils.round(iiMonthlyPayment);
					// Under 0.50 of interest the rounded payment can fall to the interest itself and
					// repay nothing, so it is raised by a cent.
					if(Utils.round(iiPrincipleAndInterest-(totalAmountofLoan*iInterestRate)/100/12)<=0)
						iiPrincipleAndInterest+=0.01f;
					edtMonthlyPayment.setText(String.valueOf(Utils.round(iiPrincipleAndInterest)));
				}
				// With a zero rate and a blank payment no raise happens, so the payment stays 0
				// and this guard skips the loop, giving 0 months and no rows.
				while(totalAmountofLoan>0 && iiPrincipleAndInterest>0)
				{
					
					CalculatorModel calItem=new CalculatorModel();
					iiMonthlyInterest=(totalAmountofLoan*iInterestRate)/100/12;

					// Trace for 1000 at 12 percent paying 500: month one charges 10 interest and
					// leaves 510, month two charges 5.10 and leaves 15.10, and month three is
					// below the payment, so it pays 15.10 plus 0.15 and ends after 3 months.
					if(totalAmountofLoan<iiPrincipleAndInterest){
						iiTotalPaidBack=totalAmountofLoan+iiMonthlyInterest;
						totalAmountofLoan=0;
					}
					else{
					    iiTotalPaidBack=iiPrincipleAndInterest;
					    totalAmountofLoan=totalAmountofLoan-(iiTotalPaidBack-iiMonthlyInterest);
					}
					
					iiMonth=iiMonth+1;
					float iMonthlyPrincipal=iiTotalPaidBack-iiMonthlyInterest;
					float iInterestAmountMonthly=iiTotalPaidBack-iMonthlyPrincipal;

					totalAmount=totalAmount+iMonthlyPrincipal;
					totalInterest=totalInterest+iInterestAmountMonthly;
					
					calItem.setInterest(Utils.round(iInterestAmountMonthly));
					calItem.setPrincipal(Utils.round(iMonthlyPrincipal));
					calItem.setPayment(Utils.round(iiTotalPaidBack));
					calItem.setMonth(iiMonth);
					calItem.setRemaining(Utils.round(totalAmountofLoan));
					calculationSummary.add(calItem);
				}
								
				// Sum of principal repaid and interest; the principal adds up to about the
				// starting balance.
				total=totalAmount+totalInterest;

			} catch (Exception e) {
				e.printStackTrace();
				Utils.displayMessage("Please insert valid Value",this);
			}
		}
		else
			Utils.displayMessage("Please insert Value",this);

	}
	/**
	 * Only the balance and rate are checked; the payment may be blank.
	 */
	private Boolean isValidationCheck(){
	if(edtLoanBal.getText().toString().trim().equals(""))
		return false;
	else if(edtIntRate.getText().toString().trim().equals(""))
		return false;
	else
		return true;
	}

}
