/*
 * Records a transaction against one debt and adds its amount to that debt's remaining balance. The
 * launching intent supplies the debt id. The user enters date, amount and details by typing, by
 * picking a date from the date dialog, or by picking a payee on the Payee screen, whose choice
 * lands in the details field. Save runs getScreenValue, which calls addTransaction to write the
 * row and the new balance, then returns RESULT_OK and finishes.
 */
package com.brabelix.debtlist;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.brabelix.BestDebtManager.R;
import com.brabelix.misc.BaseActivity;
import com.brabelix.misc.Constants;
import com.brabelix.misc.DBAdapter;
import com.brabelix.misc.Utils;
import com.brabelix.payee.Payee;

import java.util.Calendar;
import java.util.Date;

public class AddTransaction extends BaseActivity
{

    private EditText etAddTransactionDate, etAddTransactionAmount, etAddTransactionDetails;
    private Button btnAddTransactionDate, btnTransactionSave, btnAddTransactionDetail;
    private DBAdapter dba;
    private Cursor cursorDebter;
    private Date todayDate;
    private Calendar c;

    /**
     * These defaults are used when an input is left blank: an empty date or details field is
     * passed on as an empty string and an empty amount as 0.
     */
    private String transactionDate = "", transactionPayee = "";
    private int debtId;
    private float remaingBalance = 0, afterAddTransactinRemainingBalance = 0, transactionAmount = 0;

    /**
     * DATE_DIALOG_ID names the dialog for showDialog and onCreateDialog; RESULT_PAYEE is the
     * request code matched in onActivityResult.
     */
    private static final int DATE_DIALOG_ID = 0, RESULT_PAYEE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.addtransaction);

        etAddTransactionDate = (EditText) findViewById(R.id.etAddTransactionDate);
        etAddTransactionAmount = (EditText) findViewById(R.id.etAddTransactionAmount);
        etAddTransactionDetails = (EditText) findViewById(R.id.etAddTransactionDetails);

        btnAddTransactionDate = (Button) findViewById(R.id.btnAddTransactionDate);
        btnTransactionSave = (Button) findViewById(R.id.btnTransactionSave);
        btnAddTransactionDetail = (Button) findViewById(R.id.btnAddTransactionDetail);

        btnAddTransactionDate.setOnClickListener(this);
        btnTransactionSave.setOnClickListener(this);
        btnAddTransactionDetail.setOnClickListener(this);

        // The launcher must put an int extra under "debtId"; getInt yields 0 if that key is
        // absent.
        debtId = getIntent().getExtras().getInt("debtId");

        dba = new DBAdapter(this);

        c = Calendar.getInstance();
        todayDate = new Date(c.getTimeInMillis());
        Constants.DATEFORMATE.format(todayDate);

    }

    /**
     * Reads the three inputs, then saves. A non-numeric amount makes parseFloat throw, and the
     * catch shows a message; addTransaction is reached only after all parsing succeeds. Exceptions
     * thrown while saving are caught the same way.
     */
    private void getScreenValue()
    {
        try
        {
            if(!etAddTransactionDate.getText().toString().trim().equals(""))
            {
                transactionDate = etAddTransactionDate.getText().toString().trim();
            }

            if(!etAddTransactionAmount.getText().toString().trim().equals(""))
            {
                transactionAmount =  Float.parseFloat(etAddTransactionAmount.getText().toString().trim());
            }

            if(!etAddTransactionDetails.getText().toString().trim().equals(""))
            {
                transactionPayee = etAddTransactionDetails.getText().toString().trim();
            }

            addTransaction();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.displayMessage("Please insert valid Value", this);
        }
    }

    /**
     * Handles the three buttons after BaseActivity's own handling: the date button opens the
     * picker, save reads and stores, and the details button opens Payee for a result.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        if(v==btnAddTransactionDate)
        {
            showDialog(DATE_DIALOG_ID);
        }

        else if (v==btnTransactionSave)
        {
            getScreenValue();
        }

        else if(v==btnAddTransactionDetail)
        {
            Intent i = new Intent(this,Payee.class);
            startActivityForResult(i, RESULT_PAYEE);
        }

    }

    /**
     * Builds the date picker for DATE_DIALOG_ID, preset to the current date; any other id returns
     * null.
     */
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        Calendar c = Calendar.getInstance();
        int cyear = c.get(Calendar.YEAR);
        int cmonth = c.get(Calendar.MONTH);
        int cday = c.get(Calendar.DAY_OF_MONTH);

        switch (id) {
            case DATE_DIALOG_ID:
                dialog = new DatePickerDialog(this,
                        mDateSetListener,
                        cyear, cmonth, cday);
                break;


        }
        return dialog;
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener()
            {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth)
                {
                    // DatePicker months are zero-based, hence the +1; parts are not zero-padded,
                    // so month 3 and day 5 end in "-3-5".
                    String date_selected = String.valueOf(year)+"-"+String.valueOf(monthOfYear+1)+"-"+String.valueOf(dayOfMonth);
                    etAddTransactionDate.setText(date_selected.toString()) ;
                }
            };


    // ADDING TRANSACTION TO DEBT AND UPDATING REMAINING BALANCE
    private void addTransaction()
    {
        dba.open();
        dba.transactions(debtId, transactionAmount , transactionPayee, transactionDate);

        // Column 3 of the debtor row is the value DebtList shows as the remaining balance.
        cursorDebter = dba.getDebter(debtId);
        cursorDebter.moveToFirst();
        remaingBalance = Float.parseFloat(cursorDebter.getString(3).toString().trim());
        cursorDebter.close();
        // The amount is added as entered: a balance of 500 with an amount of 200 becomes 700, and
        // an amount of -200 gives 300.
        afterAddTransactinRemainingBalance = remaingBalance + transactionAmount;
        dba.updateDebtRemainigAmount(afterAddTransactinRemainingBalance, debtId);

        dba.close();

        // Returns RESULT_OK with an empty intent, so a caller that started this screen for a
        // result can react.
        Intent i = new Intent();
        setResult(RESULT_OK, i);
        finish();
    }


    /**
     * Copies the payee chosen on the Payee screen, from the "selectedpayee" extra, into the
     * details field; a cancelled pick leaves the field as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case RESULT_PAYEE:
                if (resultCode == RESULT_OK)
                {
                    String name = data.getExtras().getString("selectedpayee");
                    etAddTransactionDetails.setText(name);
                }
                break;
        }
    }

}
