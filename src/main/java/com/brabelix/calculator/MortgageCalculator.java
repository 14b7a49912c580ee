/*
 * Mortgage screen that reads property cost, down payment, annual rate, a term in years and months,
 * and yearly insurance and taxes, then builds a month-by-month schedule of CalculatorModel rows.
 * Both buttons run the same calculation into shared fields. Calculate shows the totals on screen,
 * and the other button packs the schedule and totals into a Bundle for the Amortized activity as
 * type MC. The running totals and the month counter are only added to during a calculation, so
 * each click ends with resetValue so the next run starts from zero.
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

public class MortgageCalculator extends TabMain {
	
	private EditText etMortgageCalculatorIRate,etMortgageCalculatorPropertyCost,etMortgageCalculatorDownPayment,etMortgageCalculatorTaxes;
	private EditText etMortgageCalculatorInsurance,etMortgageCalculatorMonths,etMortgageCalculatorYear;
	
	private Button btnMortgageCalculatorCalculate,btnMortgageCalulatorAmortized;
	
	private TextView tvMortgageCalculatorMonthlyPayment,tvMortgageCalculatorTotalInterest,tvMortgageCalculatorTotalAmt;
	
	private Bundle bundle;
	
	/**
	 * Schedule rows, one per simulated month; cleared at the start of each calculation, not by
	 * resetValue.
	 */
	private ArrayList <CalculatorModel> calculationSummary;
	
	/**
	 * Results of the last calculation: total adds insurance and taxes, totalForLoan is principal
	 * plus interest only, totalAmount is the principal repaid and loanAmount is cost minus down
	 * payment.
	 */
	private float total=0,totalForLoan=0,totalInterest=0,totalAmount=0,loanAmount=0;
	
	private float iiMonthlyPayment;
	
	/**
	 * Month counter for the schedule; it is incremented in the loop, so it must start at 0, which
	 * resetValue restores.
	 */
	private int iiMonth;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The tab container is emptied first so only this screen's layout is shown in it.
		llTabContent = (LinearLayout) findViewById(R.id.tabcontent);
		llTabContent.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View currentView = inflater.inflate(R.layout.mortgagecalculator, null);
		
		tvMortgageCalculatorTotalAmt = (TextView) currentView.findViewById(R.id.tvMortgageCalculatorTotalAmt);
		tvMortgageCalculatorTotalInterest = (TextView) currentView.findViewById(R.id.tvMortgageCalculatorTotalInterest);
		tvMortgageCalculatorMonthlyPayment = (TextView) currentView.findViewById(R.id.tvMortgageCalculatorMonthlyPayment);

		etMortgageCalculatorIRate = (EditText) currentView.findViewById(R.id.etMortgageCalculatorIRate);
		etMortgageCalculatorTaxes = (EditText) currentView.findViewById(R.id.etMortgageCalculatorTaxes);
		etMortgageCalculatorYear = (EditText) currentView.findViewById(R.id.etMortgageCalculatorYear);
		etMortgageCalculatorMonths = (EditText) currentView.findViewById(R.id.etMortgageCalculatorMonths);
		etMortgageCalculatorDownPayment = (EditText) currentView.findViewById(R.id.etMortgageCalculatorDownPayment);
		etMortgageCalculatorPropertyCost = (EditText) currentView.findViewById(R.id.etMortgageCalculatorPropertyCost);
		
		etMortgageCalculatorInsurance = (EditText) currentView.findViewById(R.id.etMortgageCalculatorInsurance);
		
		btnMortgageCalculatorCalculate = (Button) currentView.findViewById(R.id.btnMortgageCalculatorCalculate);	
		btnMortgageCalulatorAmortized = (Button) currentView.findViewById(R.id.btnMortgageCalulatorAmortized);
		
		llTabContent.addView(currentView);

		// Marks the debt-manager tab as selected and clears the backgrounds of the other two tabs.
		llDebtManager.setBackgroundResource(R.drawable.button_hover);
		llSettings.setBackgroundDrawable(null);
		llHelp.setBackgroundDrawable(null);
		
		bundle=new Bundle();
		
		calculationSummary=new ArrayList<CalculatorModel>();
		
		btnMortgageCalculatorCalculate.setOnClickListener(this);
		btnMortgageCalulatorAmortized.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Shows the grand total with insurance and taxes, the total interest and the monthly
		// figure, then zeroes the fields for the next click.
		if (v == btnMortgageCalculatorCalculate) {
			getScreenValue();
			tvMortgageCalculatorTotalAmt.setText(String.valueOf(Utils.round(total)));
			tvMortgageCalculatorTotalInterest.setText(String.valueOf(Utils.round(totalInterest)));
			tvMortgageCalculatorMonthlyPayment.setText(String.valueOf(Utils.round(iiMonthlyPayment)));
			resetValue();
		}
		 else if(v == btnMortgageCalulatorAmortized){

			// The activity still starts when validation fails; it then gets an empty list and
			// zeros, because resetValue ran after the previous click.
			getScreenValue();

			  Intent intent=new Intent(this,Amortized.class);
			  bundle.putSerializable("calculator",calculationSummary);
			  // Here "total" carries the loan-only sum of principal plus interest, not the grand
			  // total shown by Calculate.
			  bundle.putFloat("total", totalForLoan);
			  bundle.putFloat("totalamount", totalAmount);
			  bundle.putFloat("totalinterest", totalInterest);
			  bundle.putFloat("loanamount",loanAmount);
			  bundle.putInt("month",iiMonth);
			  bundle.putString("type","MC");
			  intent.putExtras(bundle);
			    
			  // The float and int values are already stored in the Bundle, so zeroing the fields
			  // here does not change what Amortized receives.
			  resetValue();
			  startActivity(intent);
		}
	}
	
	/**
	 * Fills calculationSummary and the result fields from the inputs. Unparsable text throws
	 * during parsing, before any result is set, and only a message is shown.
	 */
	private void getScreenValue(){
		
		float iInterestRate=0,iDownPayment=0,iiPrincipleAndInterest,iiTotalPaidBack=0,iiMonthlyInterest=0,iTax=0,iInsurance=0,iiPropertyCost=0; 
		
		int iMonths=0,iYear=0;

		calculationSummary.clear();
		

		if(isValidationCheck()){
			
			try {
				
				// Each blank optional field keeps 0, so a blank down payment, insurance or tax
				// adds nothing, and a blank year or month count adds no months.
				if (!etMortgageCalculatorPropertyCost.getText().toString().trim().equals(""))
					iiPropertyCost=Float.parseFloat(etMortgageCalculatorPropertyCost.getText().toString().trim());
				if (!etMortgageCalculatorIRate.getText().toString().trim().equals(""))
					iInterestRate=Float.parseFloat(etMortgageCalculatorIRate.getText().toString().trim());
				if (!etMortgageCalculatorMonths.getText().toString().trim().equals(""))
					iMonths=Integer.parseInt(etMortgageCalculatorMonths.getText().toString().trim());
				if (!etMortgageCalculatorYear.getText().toString().trim().equals(""))
					iYear=Integer.parseInt(etMortgageCalculatorYear.getText().toString().trim());
				if (!etMortgageCalculatorDownPayment.getText().toString().trim().equals(""))
					iDownPayment=Float.parseFloat(etMortgageCalculatorDownPayment.getText().toString().trim());
				if (!etMortgageCalculatorInsurance.getText().toString().trim().equals(""))
					iInsurance=Float.parseFloat(etMortgageCalculatorInsurance.getText().toString().trim());
				if (!etMortgageCalculatorTaxes.getText().toString().trim().equals("")) 
					iTax=Float.parseFloat(etMortgageCalculatorTaxes.getText().toString().trim());

				
				// For example, 30 years and 6 months gives 366; validation allows one of the two
				// to be blank.
				int totalMonthsofLoan=(iYear*12)+iMonths;
				float totalAmountofLoan=iiPropertyCost-iDownPayment;				

				// Standard annuity formula for the fixed monthly payment; at a zero rate it would
				// be 0/0, so the payment is then the amount divided by the months.
				iiPrincipleAndInterest=iInterestRate==0 ? totalAmountofLoan/totalMonthsofLoan : (float) ((iInterestRate/1200)*totalAmountofLoan*Math.pow(1 + (iInterestRate/1200), totalMonthsofLoan)/(Math.pow(1 + (iInterestRate/1200), totalMonthsofLoan)-1));
				iiTotalPaidBack=iiPrincipleAndInterest;
				
				// The loop ends when the balance reaches 0, so the row count comes from the
				// balance, not from totalMonthsofLoan. For 160000 at 6 percent over 360 months the
				// payment is about 959.28: month one charges 800 interest, repays 159.28 and
				// leaves 159840.72.
				while(totalAmountofLoan>0)
				{

					CalculatorModel calItem=new CalculatorModel(); 
					iiMonthlyInterest=(totalAmountofLoan*iInterestRate)/1200;
					
					// Once the balance is below the fixed payment, the last payment is the balance
					// plus its interest and the balance is set to 0, which ends the loop.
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
					// This always equals the month's interest, iiMonthlyInterest; for 160000 at 6
					// percent it starts at 800.
					float iInterest=iiTotalPaidBack-iMonthlyPrincipal;
					totalAmount=totalAmount+iMonthlyPrincipal;
					totalInterest=totalInterest+iInterest;
					
					calItem.setInterest(Utils.round(iInterest));
					calItem.setPrincipal(Utils.round(iMonthlyPrincipal));
					calItem.setPayment(Utils.round(iiTotalPaidBack));
					calItem.setMonth(iiMonth);
					calItem.setRemaining(Utils.round(totalAmountofLoan));
					calculationSummary.add(calItem);
				}
				
				
				loanAmount=iiPropertyCost-iDownPayment;
				
				totalForLoan=totalAmount+totalInterest;
				
				// Grand total is the interest, the amount borrowed, and the yearly insurance and
				// taxes spread over the term; 1200 of insurance over 360 months adds 36000.
				total=totalInterest+loanAmount+((iInsurance/12)*totalMonthsofLoan)+((iTax/12)*totalMonthsofLoan);
				
				// Monthly figure adds one twelfth of the yearly insurance and taxes to the fixed
				// monthly payment.
				iiMonthlyPayment=iiPrincipleAndInterest+(iInsurance/12)+(iTax/12);
				
			} catch (Exception e) {
				e.printStackTrace();
				// NumberFormatException from any parse lands here; for example, text 2.5 in the
				// year field fails Integer.parseInt.
				Utils.displayMessage("Please insert valid Value",this);
			}
		}
		else{
			Utils.displayMessage("Please insert Value",this);
		}
			
	}
	
	/**
	 * Rate and property cost are required, plus at least one of months or years; months blank with
	 * years 30 passes, but both blank fails.
	 */
	private Boolean isValidationCheck(){
		if (etMortgageCalculatorIRate.getText().toString().trim().equals(""))
			return false;
		else if (etMortgageCalculatorPropertyCost.getText().toString().trim().equals(""))
			return false;
		else if (etMortgageCalculatorMonths.getText().toString().trim().equals("")) {
			if (etMortgageCalculatorYear.getText().toString().trim().equals("")) 
				return false;
			else
				return true;
		} else if (etMortgageCalculatorYear.getText().toString().trim().equals("")) {
			if (etMortgageCalculatorMonths.getText().toString().trim().equals(""))
				return false;
			else
				return true;
		} else
			return true;

	}
	
	/**
	 * Zeroes every accumulator and the month counter so the next calculation starts fresh; the
	 * schedule list is cleared in getScreenValue instead.
	 */
	private void resetValue(){
		total=0;
		totalInterest=0;
		totalForLoan=0;
		totalAmount=0;
		loanAmount=0;
		iiMonthlyPayment=0;
		iiMonth=0;
	}


}
