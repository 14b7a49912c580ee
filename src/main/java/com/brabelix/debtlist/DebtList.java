/*
 * Shows every debtor as a list inside the debt-manager tab of TabMain and lets the user add, open
 * or delete debtors. databaseItemInflate loads all debtors into a cursor, copies its rows into
 * debterList and wraps that list in a fresh DebtListAdapter. The isEdit flag chooses what a tap
 * does: in edit mode it asks to delete the debtor, and in normal mode it opens UpdateDebt. Both
 * paths find the debtor by reading the kept cursor at the tapped position, so cursor rows and list
 * rows must stay in the same order. Returning from AddDebt with RESULT_OK reloads the list.
 */
package com.brabelix.debtlist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.misc.DBAdapter;
import com.brabelix.misc.TabMain;
import com.brabelix.model.DebtorsModel;

import java.util.ArrayList;

public class DebtList extends TabMain implements AdapterView.OnItemClickListener
{

    private ListView lvDebtListInflate;
    private Button btnDebtListEdit, btnDebtListDone, btnDebtListAdd;
    private DebtListAdapter customAdapter;
    /**
     * Edit mode flag; read by onItemClick and copied into each new adapter.
     */
    private Boolean isEdit = false;
    private ArrayList<DebtorsModel> debterList;
    private DBAdapter dba;
    private Cursor cursor;
    private AlertDialog.Builder builder;
    /**
     * Request code for the AddDebt screen, matched in onActivityResult.
     */
    public static final int RESULT_DEBTLIST = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The debt list layout replaces whatever the tab container held, and the debt-manager tab
        // is highlighted while the other two tab backgrounds are cleared.
        llTabContent = (LinearLayout) findViewById(R.id.tabcontent);
        llTabContent.removeAllViews();
        LayoutInflater mInflater = (LayoutInflater) DebtList.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mLinearView = mInflater.inflate(R.layout.debtlist, null);

        lvDebtListInflate = (ListView) mLinearView.findViewById(R.id.lvDebtListDebtList);
        btnDebtListEdit = (Button) mLinearView.findViewById(R.id.btnDeblistEdit);
        btnDebtListDone = (Button) mLinearView.findViewById(R.id.btnDeblistDone);
        btnDebtListAdd = (Button) mLinearView.findViewById(R.id.btnDeblistAdd);

        llTabContent.addView(mLinearView);
        llDebtManager.setBackgroundResource(R.drawable.button_hover);
        llSettings.setBackgroundDrawable(null);
        llHelp.setBackgroundDrawable(null);

        btnDebtListAdd.setOnClickListener(this);
        btnDebtListEdit.setOnClickListener(this);
        btnDebtListDone.setOnClickListener(this);
        lvDebtListInflate.setOnItemClickListener(this);

        debterList = new ArrayList<DebtorsModel>();
        dba = new DBAdapter(this);

        databaseItemInflate();

    }


    /**
     * Reloads all debtors and rebuilds the adapter; called on create, after a delete and after
     * AddDebt returns RESULT_OK.
     */
    public void databaseItemInflate()
    {
        dba.open();

        // The cursor is kept after the database closes because onItemClick reads debtor ids from
        // it by list position; the previous one is closed first.
        if (cursor != null) cursor.close();
        cursor = dba.getAllDebters();
        displayDebtList();
        editDebterList();

        dba.close();
    }

    /**
     * Copies cursor rows 0 to count-1 into models in order, so model i matches cursor position i;
     * columns 0 to 14 map to the model fields by index and each value is trimmed.
     */
    private void displayDebtList()
    {
        // CLEARING DEBTER LIST TO AVOID ADDING ITEM MANY TIMES
        debterList.clear();
        if(cursor.getCount()!=0)
        {
            for(int i=0;i<cursor.getCount();i++)
            {
                cursor.moveToPosition(i);
                DebtorsModel dbtList = new DebtorsModel();
                dbtList.setDebtid(cursor.getString(0).toString().trim());
                dbtList.setDebtname(cursor.getString(1).toString().trim());
                dbtList.setLoanamount(cursor.getString(2).toString().trim());
                dbtList.setRemainingbalance(cursor.getString(3).toString().trim());
                dbtList.setPaybackdate(cursor.getString(4).toString().trim());
                dbtList.setNextduedate(cursor.getString(5).toString().trim());
                dbtList.setInterestrate(cursor.getString(6).toString().trim());
                dbtList.setMinpayment(cursor.getString(7).toString().trim());
                dbtList.setDuedate(cursor.getString(8).toString().trim());
                dbtList.setIntroductoryrate(cursor.getString(9).toString().trim());
                dbtList.setNotes(cursor.getString(10).toString().trim());
                dbtList.setCategoryid(cursor.getString(11).toString().trim());
                dbtList.setPrincipalamount(cursor.getString(12).toString().trim());
                dbtList.setInterestamount(cursor.getString(13).toString().trim());
                dbtList.setNotificationenable(cursor.getString(14).toString().trim());
                debterList.add(dbtList);
            }
        }

        dba.close();
    }

    /**
     * Edit and Done swap visibility with each other and rebuild the adapter, so rows show either
     * delete or update buttons. Add leaves edit mode and opens AddDebt with action 1 for a result.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        if(v==btnDebtListEdit)
        {
            isEdit = true;
            btnDebtListDone.setVisibility(View.VISIBLE);
            btnDebtListEdit.setVisibility(View.GONE);
            editDebterList();
        }

        else if (v==btnDebtListAdd)
        {
            isEdit = false;
            Intent i = new Intent(this,AddDebt.class);
            i.putExtra("action", 1);
            startActivityForResult(i, RESULT_DEBTLIST);
        }

        else if(v==btnDebtListDone)
        {
            isEdit = false;
            btnDebtListDone.setVisibility(View.GONE);
            btnDebtListEdit.setVisibility(View.VISIBLE);
            editDebterList();
        }

    }


    /**
     * The adapter takes isEdit only when it is built, so a change of mode needs a new adapter
     * rather than a refresh.
     */
    private void editDebterList()
    {
        customAdapter  = new DebtListAdapter(this, debterList, isEdit);
        lvDebtListInflate.setAdapter(customAdapter);
    }

    /**
     * The debtor id comes from column 0 at the tapped position and is captured as final for the
     * dialog callback.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
    {
        cursor.moveToPosition(pos);
        final int debtId = cursor.getInt(0);

        if(isEdit)
        {
            builder = new AlertDialog.Builder(this);
            builder.setTitle("Warning");
            builder.setMessage("Are you sure you want to delete debter ?");
            builder.setCancelable(false);


            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Deletes the debtor, then reloads so both the list and the kept cursor drop
                    // the deleted row.
                    dba.open();
                    dba.deleteDebter(debtId);
                    databaseItemInflate();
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

        else
        {
            // In normal mode this opens UpdateDebt; the extra key here is "debtid", spelled
            // differently from the "debtId" key read by AddTransaction and PaymentHistory.
            Intent i = new Intent(this,UpdateDebt.class);
            i.putExtra("debtid",debtId);
            startActivity(i);
        }

    }

    /**
     * Releases the kept cursor and the database connection when the user leaves with the back key.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        cursor.close();
        dba.close();
    }

    /**
     * Only the AddDebt request with RESULT_OK triggers a reload; a cancelled add leaves the list
     * as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case RESULT_DEBTLIST:
                if (resultCode == RESULT_OK)
                {
                    databaseItemInflate();
                }
                break;
        }
    }
}
