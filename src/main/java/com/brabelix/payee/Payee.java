/*
 * Lists payee names from the database and either returns the tapped payee to the calling activity
 * or, in edit mode, asks to delete it. displaypayee reloads two parallel lists from one cursor and
 * rebuilds the adapter, so a list position maps straight to a payee id. The Edit/Done button flips
 * isEdit and rebuilds the adapter. The add button opens a dialog whose OK inserts the typed name
 * and reloads. Every database call is wrapped in its own dba.open() and dba.close().
 */
package com.brabelix.payee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.misc.BaseActivity;
import com.brabelix.misc.DBAdapter;

import java.util.ArrayList;

/**
 * @Name : Payee.java
 * @Description : This class lists the payees and handles payee selection,
 *              creation and deletion
 **/
public class Payee extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Opened and closed around each use rather than held open for the activity's lifetime.
	 */
	private DBAdapter dba;
	private ListView lvPayeeList;
	private Button btnAddPayee;
	private Button btnEditPayee;
	private AlertDialog.Builder builder;
	/**
	 * payeeList and payeeListId are filled together from the same cursor rows, so index i of each
	 * describes the same payee; onItemClick reads both by list position and relies on that
	 * alignment.
	 */
	private ArrayList<String> payeeList;
	private ArrayList<String> payeeListId;
	private String payeeName = "";
	private String payeeIcon = "";
	private Dialog dilogPop;
	private EditText edtMsg;
	/**
	 * These point to the buttons of the most recently created add dialog and stay null until the
	 * first one opens; onClick tells them apart by reference.
	 */
	private Button btnOk, btnDissmiss;
	/**
	 * Kept in a field because the delete confirmation runs later, inside the dialog listener, and
	 * reads it from there.
	 */
	private int payeeId;
	private Boolean isEdit = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payee);

		lvPayeeList = (ListView) findViewById(R.id.lvPayee);
		btnAddPayee = (Button) findViewById(R.id.btnPayeeAdd);
		btnEditPayee = (Button) findViewById(R.id.btnPayeeSave);

		lvPayeeList.setOnItemClickListener(this);
		btnAddPayee.setOnClickListener(this);
		btnEditPayee.setOnClickListener(this);

		dba = new DBAdapter(this);
		payeeList = new ArrayList<String>();
		payeeListId = new ArrayList<String>();
		displaypayee();
	}

	/**
	 * @Name : displaypayee()
	 * @Description : this method is used to display available the payee
	 **/

	private void displaypayee() {

		// Cleared first so that reloading after an insert or delete does not append duplicates.
		payeeList.clear();
		payeeListId.clear();

		dba.open();
		final Cursor cursor = dba.getAllpayee();
		// With no rows both lists stay empty, and editpayeeList still sets an empty adapter.
		if (cursor.getCount() != 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				// Column 1 holds the name and column 0 the id; both are trimmed before storing.
				payeeList.add(cursor.getString(1).toString().trim());
				payeeListId.add(cursor.getString(0).toString().trim());
			}
		}
		// Rebuilds the adapter with the current isEdit, so the list keeps its mode after a reload.
		editpayeeList();
		cursor.close();
		dba.close();
	}

	/**
	 * @Description : this method is to check on button click operation
	 * */
	@Override
	public void onClick(final View view) {

		if (view == btnAddPayee) {
			insertpayeeName();
		} else if (view == btnEditPayee) {

			// The button label itself records the mode: "Edit" (compared ignoring case and
			// surrounding spaces) switches edit mode on, and any other label switches it off.
			if (btnEditPayee.getText().toString().trim()
					.equalsIgnoreCase("Edit")) {
				isEdit = true;
				editpayeeList();
				btnEditPayee.setText("Done");
			} else {
				btnEditPayee.setText("Edit");
				isEdit = false;
				editpayeeList();
			}

		} else if (view == btnDissmiss) {
			dilogPop.dismiss();

		} else if (view == btnOk) {

			// After the insert, the dialog is closed and displaypayee re-reads every payee, so the
			// new entry appears in the list.
			payeeName = edtMsg.getText().toString().trim();
			dba.open();
			dba.insertpayee(payeeName, payeeIcon, "payee", 0.0);
			dba.close();
			dilogPop.dismiss();
			displaypayee();
		}
	}

	/**
	 * @Name : editpayeeList()
	 * @Description : sets a new adapter for payeeList in the current edit mode
	 **/

	private void editpayeeList() {
		PayeeListAdapter customAdapter = new PayeeListAdapter(Payee.this,
				payeeList, isEdit);
		lvPayeeList.setAdapter(customAdapter);
	}

	/**
	 * @Name : insertpayeeName()
	 * @Description : dialog for add New payee
	 **/
	private void insertpayeeName() {
		// A fresh dialog is built on every add, and the button fields are rebound to it so that
		// the identity checks in onClick match the dialog now showing.
		dilogPop = new Dialog(Payee.this);
		dilogPop.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dilogPop.setContentView(R.layout.payeecustompopup);
		btnDissmiss = (Button) dilogPop.findViewById(R.id.btnDialogCancel);
		btnOk = (Button) dilogPop.findViewById(R.id.btnDialogOk);
		edtMsg = (EditText) dilogPop.findViewById(R.id.edtDialogName);
		edtMsg.requestFocus();
		dilogPop.show();
		btnDissmiss.setOnClickListener(this);
		btnOk.setOnClickListener(this);

	}

	/**
	 * @Name : onItemClick()
	 * @Description : delete payee and return selected payee name
	 **/

	@Override
	public void onItemClick(final AdapterView<?> arg0, final View view,
			final int pos, final long arg3) {

		// Parses the stored id as an int; text that is not an integer throws
		// NumberFormatException.
		payeeId = Integer.parseInt(payeeListId.get(pos).toString().trim());

		if (isEdit) {
			System.out.println("is edit");
			builder = new AlertDialog.Builder(this);
			builder.setTitle("Warning");
			builder.setMessage("Are you sure you want to delete Payee ?");
			// Not cancelable, so the user must answer; Yes deletes by payeeId and reloads the
			// list, and No only closes the dialog.
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.yes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int which) {

							dba.open();
							dba.deletepayeeId(payeeId);
							dba.close();
							displaypayee();

						}
					});
			// cancel
			builder.setNegativeButton(R.string.no,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int which) {

						}
					});
			final AlertDialog alertdb = builder.create();
			alertdb.show();
		} else {
			// Outside edit mode, the selection is returned with RESULT_OK as "selectedpayee"
			// (name) and "payeeId" (id as a string), and the activity finishes.
			final Intent i = new Intent();
			final Bundle bund = new Bundle();
			bund.putString("selectedpayee", payeeList.get(pos).toString()
					.trim());
			bund.putString("payeeId", payeeListId.get(pos).toString().trim());
			i.putExtras(bund);
			setResult(Activity.RESULT_OK, i);
			finish();
		}
	}
}
