/*
 * Lists the payments recorded for one debt and lets the user delete a payment while giving its
 * principal back to the debt's remaining balance. editPaymentHistory opens the database and loads
 * two cursors, one for the debt's payments and one for its debtor row. It then copies the payments
 * into paymentList and builds a PaymentHistoryAdapter. A delete reads the payment and the balance
 * from those cursors when the row is tapped, updates the debt, deletes the payment and reloads
 * everything. The Debt List button ends the screen with RESULT_OK after closing both cursors.
 */
package com.brabelix.debtlist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.misc.BaseActivity;
import com.brabelix.misc.DBAdapter;
import com.brabelix.model.PaymentHistoryModel;

import java.util.ArrayList;

public class PaymentHistory extends BaseActivity implements AdapterView.OnItemClickListener
{

    private DBAdapter dba;
    /**
     * cursor holds the payment rows in list order; cursorDebt holds the single debtor row, left on
     * its first row.
     */
    private Cursor cursor, cursorDebt;
    private Boolean isEdit = false;
    private ListView lvPaymentHistory;
    private Button btnPaymentHistoryEdit, btnPaymentHistoryDebtList;
    private ArrayList<PaymentHistoryModel> paymentList;
    private AlertDialog.Builder builder;
    private int debtId;
    private float afterDeletePaymentHistoryReminingAmount = 0, remaingBalance = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.paymenthistory);

        lvPaymentHistory = (ListView) findViewById(R.id.lvPaymentHistory);
        btnPaymentHistoryEdit = (Button) findViewById(R.id.btnPaymentHistoryEdit);
        btnPaymentHistoryDebtList = (Button) findViewById(R.id.btnPaymentHistoryDebtList);

        btnPaymentHistoryEdit.setOnClickListener(this);
        btnPaymentHistoryDebtList.setOnClickListener(this);
        lvPaymentHistory.setOnItemClickListener(this);

        paymentList = new ArrayList<PaymentHistoryModel>();
        dba = new DBAdapter(this);

        // The launcher must supply an int extra under "debtId"; every query here uses it.
        debtId = getIntent().getExtras().getInt("debtId");
        editPaymentHistory();
    }


    private void editPaymentHistory()
    {
        dba.open();
        cursor = dba.getPayment(debtId);
        cursorDebt = dba.getDebter(debtId);
        cursorDebt.moveToFirst();
        displayPaymentList();
        editPayment();
        dba.close();
    }


    private void editPayment()
    {
        PaymentHistoryAdapter customAdapter  = new PaymentHistoryAdapter(this, paymentList, isEdit);
        lvPaymentHistory.setAdapter(customAdapter);
    }

    /**
     * Rebuilds paymentList from scratch in cursor order, so list position i matches cursor row i,
     * which onItemClick relies on.
     */
    private void displayPaymentList()
    {
        paymentList.clear();
        if(cursor.getCount()!=0)
        {
            for(int i=0;i<cursor.getCount();i++)
            {
                cursor.moveToPosition(i);
                PaymentHistoryModel payment = new PaymentHistoryModel();
                // Payment columns are read by index: 0 id, 1 amount, 2 date, 3 principal, 4
                // interest, 5 debt id, 6 remaining balance after that payment.
                payment.setDebtid(cursor.getString(5).toString().trim());
                payment.setPaymentamount(cursor.getString(1).toString().trim());
                payment.setPaymentid(cursor.getString(0).toString().trim());
                payment.setPaymentdate(cursor.getString(2).toString().trim());
                payment.setInterest(cursor.getString(4).toString().trim());
                payment.setPrincipal(cursor.getString(3).toString().trim());
                payment.setRemainingBalance(cursor.getString(6).toString().trim());
                paymentList.add(payment);
            }
        }
        dba.close();
    }

    /**
     * The Edit button toggles by its own label. "Edit" switches to edit mode and relabels the
     * button "Done", while any other label switches back. Each switch rebuilds the adapter so the
     * remove buttons appear or hide.
     */
    @Override
    public void onClick(View v)
    {
        if(v==btnPaymentHistoryEdit)
        {
            if(btnPaymentHistoryEdit.getText().toString().trim().equalsIgnoreCase("Edit"))
            {
                isEdit = true;
                editPayment();
                btnPaymentHistoryEdit.setText("Done");
            }
            else
            {
                btnPaymentHistoryEdit.setText("Edit");
                isEdit = false;
                editPayment();
            }
        }

        else if(v==btnPaymentHistoryDebtList)
        {
            Intent i = new Intent();
            setResult(RESULT_OK, i);
            cursor.close();
            cursorDebt.close();
            finish();
        }
    }

    /**
     * Reads the payment's id and its principal (column 3) at the tapped position, and the debt's
     * current balance from column 3 of the debtor row. Outside edit mode nothing else happens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
    {
        cursor.moveToPosition(pos);
        final int paymentId = cursor.getInt(0);
        final float paymentPrincipal =  Float.parseFloat(cursor.getString(3));

        remaingBalance = Float.parseFloat(cursorDebt.getString(3).toString().trim());

        if(isEdit)
        {
            builder = new AlertDialog.Builder(this);
            builder.setTitle("Warning");
            builder.setMessage("Are you sure you want to delete Payment History ?");
            builder.setCancelable(false);


            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dba.open();
                    // Deleting adds the principal back: a balance of 400 and a principal of 100
                    // give 500. The balance is written before the payment row is deleted.
                    afterDeletePaymentHistoryReminingAmount = remaingBalance+paymentPrincipal;
                    dba.updateDebtRemainigAmount(afterDeletePaymentHistoryReminingAmount,debtId);
                    dba.deletePayment(paymentId);
                    // close the old cursors before they are replaced by the reloaded ones
                    cursor.close();
                    cursorDebt.close();
                    // The reload also refreshes cursorDebt, so the next delete reads the updated
                    // balance.
                    editPaymentHistory();
                    dba.close();

                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int id)
                {

                }
            });

            AlertDialog alertdb = builder.create();
            alertdb.show();
        }
    }

    /**
     * Releases the database connection and both cursors when the user leaves with the back key; no
     * result is set, so the caller gets no RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        dba.close();
        cursor.close();
        cursorDebt.close();
    }

}
