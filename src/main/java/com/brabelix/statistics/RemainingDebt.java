/*
 * Lists every debtor with the amount in column 3 and a colour square, then draws a pie chart of
 * those amounts. onCreate opens the database and reads all debtors, and getRemaingBalance walks
 * that cursor to build the rows, items, colors and totalLoanAmount. The cursor and database are
 * closed before makePieChart passes the arrays and the total to Utils.setChartView.
 */
package com.brabelix.statistics;

import android.content.Context;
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

public class RemainingDebt extends TabMain
{

    private double[]   items, colors;

    private DBAdapter  dba;

    private Cursor     cursor;

    private LinearLayout llRemainingDebts,llpieContainer;

    private double totalLoanAmount;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.llTabContent = (LinearLayout) findViewById(R.id.tabcontent);
        this.llTabContent.removeAllViews();

        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.remainingdebts, null);
        this.llRemainingDebts = (LinearLayout) v.findViewById(R.id.llRemainingDebts);
        this.llpieContainer = (LinearLayout) v.findViewById(R.id.llpieContainer);
        this.llTabContent.addView(v);

        this.llDebtManager.setBackgroundResource(R.drawable.button_hover);
        this.llSettings.setBackgroundDrawable(null);
        this.llHelp.setBackgroundDrawable(null);

        this.dba = new DBAdapter(this);

        this.dba.open();
        this.cursor = this.dba.getAllDebters();

        getRemaingBalance();
        this.cursor.close();

        this.dba.close();

        makePieChart();

    }

    private void getRemaingBalance()
    {
        // Both arrays are sized by the cursor's row count so that index i matches row i; with no
        // debtors they are empty and the total stays zero.
        this.llRemainingDebts.removeAllViews();
        this.items = new double[this.cursor.getCount()];
        this.colors = new double[this.cursor.getCount()];
        for (int i = 0; i < this.cursor.getCount(); i++)
        {
            this.cursor.moveToPosition(i);

            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View v = inflater.inflate(R.layout.remainingdebtsinflater, null);

            final Button btnRemaingInflaterSquer = (Button) v.findViewById(R.id.btnRemainingDebtsInflaterSquare);
            final TextView tvDebtName = (TextView) v.findViewById(R.id.tvRemainingDebtsInflaterRemainedDebtName);
            final TextView tvDebtValue = (TextView) v.findViewById(R.id.tvRemainingDebtsInflaterValue);

            tvDebtName.setText(this.cursor.getString(1).toString().trim());
            tvDebtValue.setText(this.cursor.getString(3).toString().trim());
            this.llRemainingDebts.addView(v);

            // The total keeps the fraction but items[i] is cast to int, so "120.75" adds 120.75 to
            // the total and 120.0 to items.
            this.totalLoanAmount+=Double.parseDouble(this.cursor.getString(3).toString().trim());
            this.items[i] = (int) Double.parseDouble(this.cursor.getString(3).toString().trim());
            // Colour i is the base colour times i^5+1, so row 2 uses 33 times it; the long product
            // is narrowed to int and wraps.
            this.colors[i] = (int) (Color.parseColor("#f69b00") * ((long) Math.pow(i, 5) + 1));
            btnRemaingInflaterSquer.setBackgroundColor((int) this.colors[i]);
        }

    }

    private void makePieChart()
    {
        // Must run after getRemaingBalance, since items and colors are null until then.
        Utils.setChartView(this.items, this.colors, this.llpieContainer,this.totalLoanAmount,this);
    }

}
