/*
 * Shows the statistics menu: a list built from the list_statistics string array through
 * StatisticsListAdapter, with this activity as its item click listener. Tapping the first entry
 * opens the per-category chart and tapping the second opens the per-debtor remaining-debt chart.
 */
package com.brabelix.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.misc.TabMain;

public class Statistics extends TabMain implements AdapterView.OnItemClickListener
{

    private ListView lvOfStatistics;
    private String[] categoryItem;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        llTabContent=(LinearLayout)findViewById(R.id.tabcontent);
        llTabContent.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.statistics,null);

        this.lvOfStatistics = (ListView) v.findViewById(R.id.lvStatistics);

        // Each array entry is one row, and its index is the position onItemClick switches on, so
        // reordering the array changes which screen a row opens.
        this.categoryItem=getResources().getStringArray(R.array.list_statistics);


        llTabContent.addView(v);

        llDebtManager.setBackgroundResource(R.drawable.button_hover);
        llSettings.setBackgroundDrawable(null);
        llHelp.setBackgroundDrawable(null);

        // The adapter gets the statisticsinflater row layout and the strings; how a row is drawn
        // is up to StatisticsListAdapter.
        final StatisticsListAdapter customAdapter = new StatisticsListAdapter(this, R.layout.statisticsinflater, this.categoryItem);

        this.lvOfStatistics.setAdapter(customAdapter);

        this.lvOfStatistics.setOnItemClickListener(this);
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3)
    {
        System.out.println("Item "+pos);
        // Positions beyond 1 fall to default and open nothing.
        switch (pos)
        {
            case 0:
                final Intent i=new Intent(Statistics.this,DebtByCategory.class);
                startActivity(i);
                break;
            case 1:
                final Intent i1=new Intent(Statistics.this,RemainingDebt.class);
                startActivity(i1);
                break;
            default:
                break;
        }


    }

}
