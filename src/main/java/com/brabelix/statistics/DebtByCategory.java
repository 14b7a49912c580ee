/*
 * Builds a per-category breakdown of debt: for each category it sums the balances of that
 * category's debtors, lists each non-empty category with its total and a colour square, then draws
 * a pie chart of the sums. onCreate opens the database and reads all categories. getCategoryList
 * fills two parallel lists and closes the database, and getRemaingBalanceByCategory turns them
 * into rows, the items and colors arrays and totalAmount. makePieChart hands those to
 * Utils.setChartView, so it has to run last.
 */
package com.brabelix.statistics;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.misc.DBAdapter;
import com.brabelix.misc.TabMain;
import com.brabelix.misc.Utils;

import java.util.ArrayList;

public class DebtByCategory extends TabMain {

	/**
	 * items and colors are filled index by index in step with categoryList; both stay null until
	 * getRemaingBalanceByCategory runs.
	 */
	private double[] items, colors;
	private DBAdapter dba;
	private ArrayList<String> categoryList, remainingBalanceByCategory;
	private Cursor cursorCategory;
	private LinearLayout llRemainingDebts, llpieContainer;
	/**
	 * Grows by += and starts at zero for each new activity instance.
	 */
	private double totalAmount;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		llTabContent = (LinearLayout) findViewById(R.id.tabcontent);
		llTabContent.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.remainingdebts, null);
		llRemainingDebts = (LinearLayout) v.findViewById(R.id.llRemainingDebts);
		llpieContainer = (LinearLayout) v.findViewById(R.id.llpieContainer);
		llTabContent.addView(v);

		llDebtManager.setBackgroundResource(R.drawable.button_hover);
		llSettings.setBackgroundDrawable(null);
		llHelp.setBackgroundDrawable(null);

		categoryList = new ArrayList<String>();
		remainingBalanceByCategory = new ArrayList<String>();

		dba = new DBAdapter(this);
		dba.open();
		cursorCategory = dba.getAllCategory();
		getCategoryList();
		cursorCategory.close();

		makePieChart();
	}

	private void getCategoryList() {
		categoryList.clear();
		remainingBalanceByCategory.clear();
		for (int i = 0; i < cursorCategory.getCount(); i++) {
			cursorCategory.moveToPosition(i);

			float balanceByCategory = 0, totalloanAmont = 0;
			final int categoryId = cursorCategory.getInt(0);

			System.out.println("Category id ::" + categoryId);

			final String categoryName = cursorCategory.getString(1).toString()
					.trim();

			final Cursor cursor = dba.getDebtersByCategoryId(categoryId);
			// Categories with no debtors add nothing to either list, keeping the two lists the
			// same length and order; debts of 100 and 50 in one category and none in another give
			// a single entry, "150.0".
			if (cursor.getCount() != 0) {
				for (int j = 0; j < cursor.getCount(); j++) {
					cursor.moveToPosition(j);
					// Column 3 is read as text and parsed, so a value that is not a number throws
					// NumberFormatException out of onCreate.
					final float remainingBal = Float.parseFloat(cursor
							.getString(3).toString().trim());
					final float loanAmount = Float.parseFloat(cursor
							.getString(3).toString().trim());
					totalloanAmont += loanAmount;
					balanceByCategory += remainingBal;
				}
				remainingBalanceByCategory.add(String
						.valueOf(balanceByCategory));
				categoryList.add(categoryName);
			}
			cursor.close();
		}
		// The database is closed here, after every per-category cursor has been read and before
		// the rows are built.
		dba.close();
		getRemaingBalanceByCategory();

	}

	private void getRemaingBalanceByCategory() {
		llRemainingDebts.removeAllViews();
		items = new double[categoryList.size()];
		colors = new double[categoryList.size()];

		// totalAmount is the sum of all listed category sums, the value passed to the chart along
		// with items.
		for (int i = 0; i < remainingBalanceByCategory.size(); i++) {
			totalAmount += Double
					.parseDouble(remainingBalanceByCategory.get(i));
		}

		for (int i = 0; i < categoryList.size(); i++) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(
					R.layout.remainingdebtsinflater, null);

			Button btnRemaingInflaterSquer = (Button) v
					.findViewById(R.id.btnRemainingDebtsInflaterSquare);
			TextView tvDebtName = (TextView) v
					.findViewById(R.id.tvRemainingDebtsInflaterRemainedDebtName);
			TextView tvDebtValue = (TextView) v
					.findViewById(R.id.tvRemainingDebtsInflaterValue);

			tvDebtName.setText(categoryList.get(i).toString().trim());
			tvDebtValue.setText(remainingBalanceByCategory.get(i).toString()
					.trim());
			llRemainingDebts.addView(v);

			items[i] = Double.parseDouble(remainingBalanceByCategory.get(i)
					.toString().trim());
			// The color is the base color times i^5+1: i=0 gives the base color, i=1 doubles it;
			// the product is a long cast to an int ARGB value, so the result wraps.
			colors[i] = (int) (Color.parseColor("#f69b00") * ((long) Math.pow(i, 5) + 1));
			btnRemaingInflaterSquer.setBackgroundColor((int) colors[i]);
		}

	}

	private void makePieChart() {
		Utils.setChartView(items, colors, llpieContainer, totalAmount, this);
	}

}
