/*
 * Lets the user pick, add or delete expense categories stored through DBAdapter. displayCategory
 * reloads two parallel lists, names and ids kept at matching indexes, and rebuilds the list
 * adapter; every insert or delete ends with such a reload. The Edit button toggles isEdit, which
 * both switches the adapter's mode and decides what a tap does. In edit mode a tap asks to delete
 * that row; otherwise it returns the name and id to the caller as an activity result and finishes.
 */
package com.brabelix.category;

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

public class Category extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView lstCategoryList;
	private Button btnAddCategory, btnDissmiss, btnOk, btnEditCategory;
	private EditText edtMsg;
	private DBAdapter dba;
	private String categoryName = "", categoryIcon = "";
	private int categoryId;
	/**
	 * Parallel lists: index i of categoryList and of categoryListId describe the same row, so one
	 * list position looks up both.
	 */
	private ArrayList<String> categoryList, categoryListId;
	private Dialog dilogPop;
	private Boolean isEdit = false;
	private AlertDialog.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);

		lstCategoryList = (ListView) findViewById(R.id.lstCategory);
		btnAddCategory = (Button) findViewById(R.id.btnCategoryAdd);
		btnEditCategory = (Button) findViewById(R.id.btnCategorySave);

		lstCategoryList.setOnItemClickListener(this);
		btnAddCategory.setOnClickListener(this);
		btnEditCategory.setOnClickListener(this);

		dba = new DBAdapter(this);
		categoryList = new ArrayList<String>();
		categoryListId = new ArrayList<String>();
		displayCategory();

	}

	private void displayCategory() {

		// Cleared first because every insert or delete calls this again; without it rows would be
		// appended a second time.
		categoryList.clear();
		categoryListId.clear();

		dba.open();
		Cursor cursor = dba.getAllCategory();

		if (cursor.getCount() != 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);

				// Column 1 holds the name and column 0 the id, kept as a string and parsed only
				// when a row is tapped.
				categoryList.add(cursor.getString(1).toString().trim());
				categoryListId.add(cursor.getString(0).toString().trim());

			}
		}
		editCategoryList();
		cursor.close();
		dba.close();
	}

	@Override
	public void onClick(View v) {

		if (v == btnAddCategory) {
			insertCategoryName();
		} else if (v == btnEditCategory) {
			// The button label doubles as mode state: only a label reading Edit, in any case,
			// enters edit mode, and any other label leaves it.
			if (btnEditCategory.getText().toString().trim()
					.equalsIgnoreCase("Edit")) {
				isEdit = true;
				editCategoryList();
				btnEditCategory.setText("Done");
			} else {

				btnEditCategory.setText("Edit");
				isEdit = false;
				editCategoryList();

			}
		} else if (v == btnDissmiss) {
			dilogPop.dismiss();
		} else if (v == btnOk) {
			// The buttons compared above belong to the most recent dialog, since
			// insertCategoryName reassigns them each time. The trimmed name is inserted with the
			// icon field, which nothing here assigns.
			categoryName = edtMsg.getText().toString().trim();

			dba.open();
			dba.insertCategory(categoryName, categoryIcon);
			dba.close();
			dilogPop.dismiss();
			displayCategory();
		}
	}

	private void editCategoryList() {


		// A new adapter is built each time so it picks up both the reloaded lists and the current
		// isEdit flag.
		CategoryListAdapter customAdapter = new CategoryListAdapter(this,
				categoryList, isEdit);
		lstCategoryList.setAdapter(customAdapter);

	}

	private void insertCategoryName() {

		dilogPop = new Dialog(this);
		dilogPop.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dilogPop.setContentView(R.layout.customepopup);

		btnDissmiss = (Button) dilogPop.findViewById(R.id.btnDialogCancel);
		btnOk = (Button) dilogPop.findViewById(R.id.btnDialogOk);
		edtMsg = (EditText) dilogPop.findViewById(R.id.edtDialogCategoryName);

		edtMsg.requestFocus();
		dilogPop.show();

		btnDissmiss.setOnClickListener(this);
		btnOk.setOnClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Stored in a field because the delete confirmation's listener reads it later, after this
		// method has returned.
		categoryId = Integer.parseInt(categoryListId.get(pos).toString().trim());
		if(isEdit){
			System.out.println("is edit");
			
			builder = new AlertDialog.Builder(Category.this);
			builder.setTitle("Warning");
			// Not cancelable, so the user must answer; No just lets the dialog close without
			// touching the table.
			builder.setMessage(
					"Are you sure you want to delete Category ?")
					.setCancelable(false)
					.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int which) {
									dba.open();
									dba.deleteCategoryId(categoryId);
									dba.close();
									displayCategory();
								}
							});
			builder.setNegativeButton(R.string.no,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
   
			AlertDialog alertdb = builder.create();
			alertdb.show();
		}else{
			Intent i = new Intent();
			Bundle bund = new Bundle();
			// These extra keys must match the ones AddDebt reads in its onActivityResult.
			bund.putString("selectedCategory", categoryList.get(pos)
					.toString().trim());
			bund.putString("categoryId", categoryListId.get(pos)
					.toString().trim());
			i.putExtras(bund);
			setResult(RESULT_OK, i);
			finish();
		}

	}

}
