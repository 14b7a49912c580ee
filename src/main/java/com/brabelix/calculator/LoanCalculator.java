/*
 * Loan calculator screen: reads an amount, a yearly interest rate and a term in years and/or
 * months, works out the monthly annuity payment and builds a month-by-month schedule.
 * getScreenValue fills the shared float fields and the calculationSummary list; Calculate shows
 * the rounded totals and payment, while Amortized packs the list and totals into a Bundle and
 * opens Amortized. Both paths call resetValue afterwards, because getScreenValue adds onto
 * totalAmount, totalInterest and iiMonth instead of zeroing them first.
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

public class LoanCalculator extends TabMain{
	
	
	/**
	 * One list reused for every press; getScreenValue clears it before adding the new rows.
	 */
	private ArrayList<CalculatorModel> calculationSummary;
	
	private Button btnLoanCalculatorCalculate;
	private Button btnLoanCalulatorAmortized;
	
	private EditText etLoanCalculatorLoanAmt;
	private EditText etLoanCalculatorIRate;
	private EditText etLoanCalculatoYear;
	private EditText etLoanCalculatorMonths;
	private EditText etLoanCalculatorMonthlyPayment;
	
	private TextView tvLoanCalculatorTotalInterest;
	private TextView tvLoanCalculatorTotalAmtPaid;
	
	/**
	 * Created once in onCreate; each Amortized press overwrites the same keys.
	 */
	private Bundle bundle;
	
	private float total = 0f;
	private float totalInterest = 0f;
	private float totalAmount = 0f;
	private float loanAmount = 0f;
	private float iiMonthlyPayment = 0f;
	/**
	 * Counts schedule rows; it starts at zero only because resetValue ran after the previous
	 * calculation.
	 */
	private int iiMonth = 0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		llTabContent = (LinearLayout) findViewById(R.id.tabcontent);
		llTabContent.removeAllViews();

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.loancalculator, null);
        
        tvLoanCalculatorTotalAmtPaid = (TextView) view.findViewById(R.id.tvLoanCalculatorTotalAmtPaid);
        tvLoanCalculatorTotalInterest = (TextView) view.findViewById(R.id.tvLoanCalculatorTotalInterest);
        etLoanCalculatorMonthlyPayment = (EditText) view.findViewById(R.id.etLoanCalculatorMonthlyPayment);
        etLoanCalculatorIRate =  (EditText) view.findViewById(R.id.etLoanCalculatorIRate);
        etLoanCalculatorLoanAmt = (EditText) view.findViewById(R.id.etLoanCalculatorLoanAmt);
        etLoanCalculatoYear = (EditText) view.findViewById(R.id.etLoanCalculatoYear);
        etLoanCalculatorMonths = (EditText) view.findViewById(R.id.etLoanCalculatorMonths);
    	btnLoanCalculatorCalculate = (Button) view.findViewById(R.id.btnLoanCalculatorCalculate);
    	btnLoanCalulatorAmortized = (Button) view.findViewById(R.id.btnLoanCalulatorAmortized);
    	
		llTabContent.addView(view);
		
		llDebtManager.setBackgroundResource(R.drawable.button_hover);
		llSettings.setBackgroundDrawable(null);
		llHelp.setBackgroundDrawable(null);
		bundle = new Bundle();
	    calculationSummary = new ArrayList<CalculatorModel>();
	    
		btnLoanCalculatorCalculate.setOnClickListener(this);
		btnLoanCalulatorAmortized.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btnLoanCalculatorCalculate) {
			
			getScreenValue();
			
			
			// If validation failed or parsing threw, the fields still hold the zeros from the last
			// resetValue, so zeros are shown.
			tvLoanCalculatorTotalAmtPaid.setText(String.valueOf(Utils.round(total)));
			tvLoanCalculatorTotalInterest.setText(String.valueOf(Utils.round(totalInterest)));
			etLoanCalculatorMonthlyPayment.setText(String.valueOf(Utils.round(iiMonthlyPayment)));
			resetValue();
		}   else if(v == btnLoanCalulatorAmortized){
			
			getScreenValue();
			
			Intent i = new Intent(LoanCalculator.this, Amortized.class);
			// These keys must match the ones Amortized reads in onCreate.
			bundle.putSerializable("calculator", calculationSummary);
			bundle.putFloat("total",  total);
			bundle.putFloat("totalamount",  totalAmount);
			bundle.putFloat("totalinterest",  totalInterest);
			bundle.putFloat("loanamount",  loanAmount);
			bundle.putInt("month",  iiMonth);
			bundle.putString("type", "LC");
			i.putExtras(bundle);
			// Safe to reset here because putFloat and putInt have already stored the values in the
			// bundle.
			resetValue();
			startActivity(i);
		}
	}
	
	private void resetValue(){
		
		total = 0f;
	    totalInterest = 0f;
	    totalAmount = 0f;
	    loanAmount = 0f;
	    iiMonthlyPayment = 0f;
	    iiMonth = 0;
    	
    }
	
	private void getScreenValue(){
		float interestRate = 0f;
		// Only loanAmount is zeroed here; the running totals depend on resetValue having been
		// called.
		loanAmount = 0f;
		int month = 0;
		int year = 0;
		// Clearing first keeps rows from an earlier press out of this schedule.
		calculationSummary.clear();
		
		if(isValidationCheck()){
			
			try{
				
				//Reading Data
				if (!etLoanCalculatorLoanAmt.getText().toString().trim().equals("")){
					loanAmount =  Float.parseFloat(etLoanCalculatorLoanAmt.getText().toString().trim());
				}
				
				if (!etLoanCalculatorIRate.getText().toString().trim().equals("")){
					interestRate =  Float.parseFloat(etLoanCalculatorIRate.getText().toString().trim());
				}
				
				if (!etLoanCalculatorMonths.getText().toString().trim().equals("")){
					month = Integer.parseInt(etLoanCalculatorMonths.getText().toString().trim());
				}
				
				if (!etLoanCalculatoYear.getText().toString().trim().equals("")){
					year = Integer.parseInt(etLoanCalculatoYear.getText().toString().trim());
				}
				
				// Term in months, e.g. 2 years and 6 months gives 30.
				float iMonth = year * 12 + month;
				// This is the annuity payment P·r·(1+r)^n / ((1+r)^n − 1), with r the yearly
				// percentage divided by 1200. For example, 1000 at 12% over 12 months gives r =
				// 0.01 and a payment of about 88.85. At a zero rate it would be 0/0, so the
				// payment is then the amount divided by the months.
				float iPayment = interestRate == 0f ? loanAmount / iMonth : (float) (loanAmount * (interestRate / 1200f) * Math.pow(1 + interestRate / 1200f, iMonth) / (Math.pow(1 + interestRate / 1200f, iMonth) - 1.0));
				iiMonthlyPayment = iPayment;
				float remainingAmount = loanAmount;
				
				// One row per month until the balance reaches zero.
				while(remainingAmount > 0f) {
					CalculatorModel calItem = new CalculatorModel();
					// This month's interest on the balance: 1000 at 12% gives 1000 × 12 / 100 / 12
					// = 10.
					float temp = remainingAmount * interestRate / 100 / 12;
					
					// Last month: when the balance is below the payment, the payment shrinks to
					// balance plus interest and the balance is set to zero, which ends the loop.
					if(remainingAmount < iPayment) {
						iPayment = remainingAmount + temp;
						remainingAmount = 0f;
					}  else {
						// The balance falls by the principal part of the payment: 1000 − (88.85 −
						// 10) = 921.15 in the first month of the example above.
						remainingAmount -= iPayment - temp;
					}
					
					iiMonth++;
					float iMonthlyPrincipal = iPayment - temp;
					// Always equals temp; it is worked back from the payment and the principal.
					float iInterestAmountMonthly = iPayment - iMonthlyPrincipal;
					
					
					totalAmount += iMonthlyPrincipal;
					totalInterest += iInterestAmountMonthly;
					
					// Only the stored row values are rounded; the totals above keep the unrounded
					// amounts.
					calItem.setInterest(Utils.round(iInterestAmountMonthly));
					calItem.setPrincipal(Utils.round(iMonthlyPrincipal));
					calItem.setPayment(Utils.round(iPayment));
					calItem.setMonth(iiMonth);
					calItem.setRemaining(Utils.round(remainingAmount));
					
					calculationSummary.add(calItem);
				}
				
				// Total paid is the summed principal plus summed interest, e.g. roughly 1000 +
				// 66.19 for the 12-month example.
				total = totalAmount + totalInterest;

			} catch(Exception e){
				e.printStackTrace();
				Utils.displayMessage("Please insert valid Value", this);
			}
		} else {
			Utils.displayMessage("Please insert Value", this);
		}
	}
	
	/**
	 * True when the amount and the rate are filled and at least one of months or years is filled;
	 * for example months "6" with years empty reaches the last branch, sees months not empty and
	 * returns true.
	 */
	private Boolean isValidationCheck(){
		if (etLoanCalculatorLoanAmt.getText().toString().trim().equals("")){
			return false;
		} else if (etLoanCalculatorIRate.getText().toString().trim().equals("")){
			return false;
		} else if (etLoanCalculatorMonths.getText().toString().trim().equals("")){
			if (etLoanCalculatoYear.getText().toString().trim().equals("")){
				return false;
			}
		}else if (etLoanCalculatoYear.getText().toString().trim().equals("")){
			if (etLoanCalculatorMonths.getText().toString().trim().equals("")){
				return false;
			}
		} 
		return true;
	}

}
