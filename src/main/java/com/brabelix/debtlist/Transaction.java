/*
 * Shows the transactions of one debt, whose id arrives in the "debtId" intent extra, together with
 * that debt's name and remaining balance. databaseItemInflate reloads both cursors and rebuilds
 * the list; it runs on create, whenever a launched screen returns, and after a delete. The
 * Edit/Done button switches between normal mode, where tapping a row opens UpdateTransaction, and
 * edit mode, where tapping asks to delete the row and lowers the stored remaining balance by its
 * amount. The transaction cursor stays open after loading so a row tap can read that row's id and
 * amount by position.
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
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.misc.BaseActivity;
import com.brabelix.misc.DBAdapter;
import com.brabelix.model.TransactionModel;

import java.util.ArrayList;

public class Transaction extends BaseActivity  implements AdapterView.OnItemClickListener {
	private ListView lvInflateTransctionList;
	private ArrayList<TransactionModel> transactionList;
	private TransactionAdapter customAdapter;
	private Button btnTransactionsAddTransaction,btnTransactionEdit;
	private Boolean isEdit = false;
	/**
	 * Request code for both AddTransaction and UpdateTransaction; onActivityResult reloads for
	 * either without checking it.
	 */
	public static final int RESULT_TRANSACTION = 1; 
	private DBAdapter dba;
	/**
	 * Debt's remaining balance as last read from the debtor row; a delete subtracts from this
	 * value, not from a fresh query.
	 */
	private float remaingBalance = 0;
	private float afterDeleteTranscationRemainingBalance = 0;
	private AlertDialog.Builder builder; 
	private int debtId;
	private Cursor cursor,cursorDebter;
	private TextView tvTransctionName,tvTranscationBalance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction);

		btnTransactionsAddTransaction = (Button)findViewById(R.id.btnTransactionsAddTransaction);
		btnTransactionEdit = (Button)findViewById(R.id.btnTransactionEdit);
		lvInflateTransctionList = (ListView)findViewById(R.id.lvInflateTransctionList);
		tvTranscationBalance = (TextView)findViewById(R.id.tvTransacationBalance);
		tvTransctionName = (TextView)findViewById(R.id.tvTransactionAccountName);
		btnTransactionsAddTransaction.setOnClickListener(this);
		btnTransactionEdit.setOnClickListener(this);
		lvInflateTransctionList.setOnItemClickListener(this);
		transactionList = new ArrayList<TransactionModel>();
		dba = new DBAdapter(this);
		// The launching intent must carry extras, otherwise getExtras() returns null and this line
		// throws.
		debtId = getIntent().getExtras().getInt("debtId");

		databaseItemInflate();
	}

	public void databaseItemInflate()
	{
		dba.open();
		// The cursors of the previous load are closed before they are replaced.
		if (cursor != null) cursor.close();
		if (cursorDebter != null) cursorDebter.close();
		cursor = dba.getAllTransactionByDebtId(debtId);
		cursorDebter = dba.getDebter(debtId);
		// Later reads of columns 1 and 3 assume the debtor query returned at least one row.
		cursorDebter.moveToFirst();
		displayTransactionList();
		editTransactionList();
	}

	private void displayTransactionList()  
	{
		// Cleared first so a reload replaces the rows instead of appending duplicates.
		transactionList.clear();
		if (cursor.getCount()!= 0) 
		{
			for (int i = 0; i <cursor.getCount(); i++) 
			{
				cursor.moveToPosition(i);
				TransactionModel transaction = new TransactionModel();
				// Column order as read here: 0 id, 1 debt id, 2 amount, 3 payee, 4 date; rows are
				// added in cursor order, which onItemClick relies on.
				transaction.setTransactionId(cursor.getString(0).toString().trim());
				transaction.setAmount(cursor.getString(2).toString().trim());
				transaction.setPayeeName(cursor.getString(3).toString().trim());
				transaction.setDate(cursor.getString(4).toString().trim());
				transaction.setDebtId(cursor.getString(1).toString().trim());
				transactionList.add(transaction);
			}
		}
		dba.close();
	}

	private void editTransactionList() 
	{
		// The adapter captures isEdit when constructed, so a new adapter is needed each time the
		// mode changes.
		customAdapter=new TransactionAdapter(this,transactionList,isEdit);
		lvInflateTransctionList.setAdapter(customAdapter);
		tvTransctionName.setText(cursorDebter.getString(1).toString().trim());
		tvTranscationBalance.setText(cursorDebter.getString(3).toString().trim());
		// Refreshed on every reload, so a second delete works from the balance the first one
		// stored.
		remaingBalance = Float.parseFloat(cursorDebter.getString(3).toString().trim());
	}

	@Override
	public void onClick(View v)
	{
		if (v == btnTransactionsAddTransaction) 
		{
			Intent i = new Intent(this, AddTransaction.class);
			i.putExtra("debtId",debtId);
			startActivityForResult(i, RESULT_TRANSACTION);
		}
		else if (v == btnTransactionEdit)
		{
			// The current mode is read from the button label: "Edit" means normal mode is showing
			// and this click enters edit mode.
			if (btnTransactionEdit.getText().toString().trim().equalsIgnoreCase("Edit")) 
			{
				isEdit = true;
				editTransactionList();
				btnTransactionEdit.setText("Done");
			}
			else
			{
				btnTransactionEdit.setText("Edit");
				isEdit = false;
				editTransactionList();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Runs whatever the result code, so cancelling the child screen still reloads.
		databaseItemInflate();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) 
	{
		// List positions match cursor rows because displayTransactionList built the list in cursor
		// order.
		cursor.moveToPosition(pos);
		final int transactionId = cursor.getInt(0);
		final float transactionAmount = Float.parseFloat(cursor.getString(2));

		System.out.println("Debt id ::"+transactionId);
		if (isEdit) 
		{
			builder = new AlertDialog.Builder(this);
			builder.setTitle("Warning");
			builder.setMessage("Are you sure you want to delete Transaction ?");
			// Not cancelable, so the back key does not close it; only Yes or No does.
			builder.setCancelable(false);
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dba.open();

					// Example: stored balance 500 and a transaction of 120 give 380, which is
					// written before the transaction row is removed.
					afterDeleteTranscationRemainingBalance = remaingBalance - transactionAmount;
					dba.updateDebtRemainigAmount(afterDeleteTranscationRemainingBalance, debtId);
					dba.deleteTransaction(transactionId);

					// Reloading refreshes remaingBalance, the list and the cursor that later taps
					// index into.
					databaseItemInflate();
					dba.close();
				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

				// No only closes the dialog and leaves the data unchanged.
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			AlertDialog alertdb = builder.create();
			alertdb.show();
		}
		else
		{
			// Normal mode: both ids are passed so the update screen can load the row and its debt.
			Intent i = new Intent(this,UpdateTransaction.class);
			i.putExtra("transactionId",transactionId);
			i.putExtra("debtId",debtId);
			startActivityForResult(i, RESULT_TRANSACTION);
		} 
	}
}
