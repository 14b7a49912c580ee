/*
 * Shows a repayment schedule for the debts returned by getAllDebters, one debt at a time. Next and
 * Previous step a cursor that stays open for the activity's life. For the row under the cursor,
 * setDebterSchedule fills the summary fields, a disabled bar showing the remaining share, and a
 * list that Utils.calculation builds from the remaining amount, minimum payment and interest. The
 * email button turns the shown summary and the static summaryCalculation list into a PDF through
 * Utils.generatePdf and offers it in a send chooser.
 */
package com.brabelix.debtmanager;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.misc.BaseActivity;
import com.brabelix.misc.DBAdapter;
import com.brabelix.misc.Utils;
import com.brabelix.model.CalculatorModel;

import java.io.File;
import java.util.ArrayList;

/********************************************************************************
 ***************************Activity Start***************************************
 * ********************************************************************************/
public class Schedule extends BaseActivity{

	private DBAdapter dba;
	private Button btnScheduleNext,btnSchedulePrevious,btnScheduleEmail;
	private SeekBar SeekBar01;
	private TextView tvScheduleName,tvScheduleRemainingBalanceAmount,tvSchedulePayBackDate,tvRemainingPercentage,tvInterestAmount,tvPrincipal,tvTotal;
	private ListView lvScheduleInflateData;
	/**
	 * This field is static, so every Schedule instance shares it. Each setDebterSchedule call
	 * replaces it with the list for the debt on screen, and sendEmail later reads that list.
	 */
	private static ArrayList<CalculatorModel> summaryCalculation;
	private Cursor cursor;


	/**********OnCreate***********/

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*******setContentView***********/
		setContentView(R.layout.schedule);
		/***********component initialization****************/
		tvScheduleName=(TextView)findViewById(R.id.tvScheduleDebtName);
		tvScheduleRemainingBalanceAmount=(TextView)findViewById(R.id.tvScheduleRemainingBalance);
		tvSchedulePayBackDate=(TextView)findViewById(R.id.tvSchedulePayBackDate);
		tvRemainingPercentage=(TextView)findViewById(R.id.tvRemainingPercentage);
		tvPrincipal=(TextView)findViewById(R.id.tvSchedulePrincipal);
		tvInterestAmount=(TextView)findViewById(R.id.tvScheduleInterest);
		tvTotal=(TextView)findViewById(R.id.tvScheduleTotal);
		SeekBar01=(SeekBar)findViewById(R.id.SeekBar01);
		lvScheduleInflateData=(ListView)findViewById(R.id.lvScheduleInflateData);
		btnScheduleNext=(Button)findViewById(R.id.btnScheduleNext);
		btnSchedulePrevious=(Button)findViewById(R.id.btnSchedulePrevious);
		btnScheduleEmail=(Button)findViewById(R.id.btnScheduleEmail);
		/***********component initialization****************/

		/***********action listeners****************/
		btnScheduleNext.setOnClickListener(this);
		btnSchedulePrevious.setOnClickListener(this);
		btnScheduleEmail.setOnClickListener(this);
		/***********action listeners****************/

		/***********variables initialization****************/
		dba=new DBAdapter(this);
		summaryCalculation=new ArrayList<CalculatorModel>();
		/***********variables initialization****************/
		
		/***********Database open****************/
		dba.open();
		// The cursor is kept in a field after dba.close below, so that Next and Previous can move
		// through it later.
		cursor=dba.getAllDebters();
		if(cursor.getCount()!=0){
			cursor.moveToFirst();
			setDebterSchedule();
			// With any rows, Next is shown and Previous hidden; the check below then hides both
			// for a single debt. For example, a count of 1 hides both buttons, while a count of 3
			// shows only Next.
			if(cursor.getCount()>0){
				showNextButton();
				HidePreviousButton();
			}
			if(cursor.getCount()==1){
				HideNextButton();
				HidePreviousButton();
			}
		}else{
			HidePreviousButton();
			HideNextButton();
			Utils.displayMessage("Debter list is empty", this);
		}
		dba.close();

		/***********Database open****************/
	}
	/**********OnCreate***********/

	/***************************************************************************
	 * *********************Methods***************************************
	 * *************************************************************************/
	/**
	 * shows the schedule of the debter at the current cursor position
	 */
	private void setDebterSchedule(){

		// Columns read from the debt row: 1 name, 2 loan amount, 3 remaining amount, 4 pay back
		// date, 6 interest, 7 minimum payment, 12 principal, 13 interest amount.
		float loanAmount=Float.parseFloat(cursor.getString(2).toString().trim());
		float remainingAmount=Float.parseFloat(cursor.getString(3).toString().trim());
		// Share of the loan still owed as a percentage; for example, loan 400 and remaining 100
		// give 25.0.
		float remainingPercentage=((100*remainingAmount)/loanAmount);
		String payBackDate=cursor.getString(4).toString().trim();
		float principal=(float)Double.parseDouble(cursor.getString(12).toString().trim());
		float interestamount=(float)Double.parseDouble(cursor.getString(13).toString().trim());
		float total=principal+interestamount;
		
		float minimumPaymnet=Float.parseFloat(cursor.getString(7).toString().trim());
		float interest=Float.parseFloat(cursor.getString(6).toString().trim());
		/**********setting  values to screen*******************/
		tvScheduleName.setText(cursor.getString(1).toString().trim());
		tvScheduleRemainingBalanceAmount.setText(String.valueOf(remainingAmount));
		tvRemainingPercentage.setText(new StringBuilder().append(String.valueOf(Utils.round(remainingPercentage))).append("%").toString());
		// The cast drops the fraction, so 25.9 percent sets progress 25. The bar is disabled
		// because it only displays the value.
		SeekBar01.setProgress((int)remainingPercentage);
		SeekBar01.setEnabled(false);
		tvSchedulePayBackDate.setText(payBackDate);
		tvPrincipal.setText(String.valueOf(principal));
		tvInterestAmount.setText(String.valueOf(interestamount));
		tvTotal.setText(String.valueOf(total));
		// The list and a new adapter are built for each debt shown, so the rows below always match
		// the summary above.
		summaryCalculation=Utils.calculation(remainingAmount, minimumPaymnet, interest);
		ScheduleListAdapter customAdapter =new ScheduleListAdapter(Schedule.this,R.layout.scheduleinflater, summaryCalculation);
		lvScheduleInflateData.setAdapter(customAdapter);
	}

	@Override
	public void onClick(View v) {
		if(v==btnScheduleNext){
			// A press on the last row does nothing. After moving, Previous is shown, and Next is
			// hidden once the position reaches count-1; for example, moving from position 1 to 2
			// of 3 rows hides Next.
			if(!cursor.isLast()){
				dba.open();
				if(cursor.getCount()!=0){
					cursor.moveToNext();
					setDebterSchedule();
					showPreviousButton();
				}
				if(cursor.getPosition()==cursor.getCount()-1){
					HideNextButton();
				}
				dba.close();
			}
		}else if(v==btnSchedulePrevious){
			// Mirrors Next: a press on the first row does nothing, Next is shown after moving
			// back, and Previous is hidden on reaching position 0.
			if(!cursor.isFirst()){
				dba.open();
				if(cursor.getCount()!=0){
					cursor.moveToPrevious();
					setDebterSchedule();
					showNextButton();
				}
				if(cursor.getPosition()==0){
					HidePreviousButton();
				}
				dba.close();
			}

		}else if(v==btnScheduleEmail){
			sendEmail();
		}
	}
	/**
	 * used to show previous button
	 */
	private void showPreviousButton(){
		btnSchedulePrevious.setVisibility(View.VISIBLE);
	}
	/**
	 * used to show next button
	 */
	private void showNextButton(){
		btnScheduleNext.setVisibility(View.VISIBLE);
	}
	/**
	 * used to hide next button
	 */
	private void HideNextButton(){
		btnScheduleNext.setVisibility(View.INVISIBLE);
	}
	/**
	 * used to hide previous button
	 */
	private void HidePreviousButton(){
		btnSchedulePrevious.setVisibility(View.INVISIBLE);
	}
	/**
	 * used to send email 
	 */
	private void sendEmail(){
		Intent i = new Intent(Intent.ACTION_SEND);
		String subject="the debt manager schedule";
		String message="";
		i.setType("text/plain");
		// The PDF is built from the text currently on screen, so it describes the debt the user is
		// looking at.
		String path=Utils.generatePdf(this,summaryCalculation, tvScheduleName.getText().toString().trim(), tvScheduleRemainingBalanceAmount.getText().toString().trim(),
				tvRemainingPercentage.getText().toString().trim(), tvSchedulePayBackDate.getText().toString().trim(),tvPrincipal.getText().toString().trim(), tvTotal.getText().toString().trim(), tvInterestAmount.getText().toString().trim());
		// Without a PDF path, no chooser is opened.
		if (path == null)
			return;
		// The PDF is attached as a stream through a file URI; the message body is left empty.
		i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path )));
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT, message);
		startActivity(Intent.createChooser(i, "E-mail"));
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// On back press dba is closed again before finish; onDestroy then closes the cursor.
		dba.close();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// However the screen is left, the cursor is closed here.
		cursor.close();
	}

	/***************************************************************************
	 * *********************Methods***************************************
	 * *************************************************************************/
}
/********************************************************************************
 * *************************Activity End*********************************
 * ****************************************************************************/
