/*
 * Turns each DebtorsModel in the list it is given into a row. Each row shows the name, dates and
 * remaining balance, plus the share already paid as both text and a disabled progress bar. The
 * adapter holds the same list object DebtList fills, not a copy. The isEdit value fixed at
 * construction decides whether each row shows its delete button or its update button.
 */
package com.brabelix.debtlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.misc.Utils;
import com.brabelix.model.DebtorsModel;

import java.util.ArrayList;

public class DebtListAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    private ArrayList<DebtorsModel> items;
    private Boolean isEdit;

    public DebtListAdapter(Context context, ArrayList<DebtorsModel> debterList, Boolean isEdit)
    {
        this.items = debterList;
        this.isEdit = isEdit;
        inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View customView = convertView;
        if(customView == null)
        {
            customView = inflater.inflate(R.layout.debtlistinflater, null);
        }

        DebtorsModel pos = items.get(position);

        // A null model leaves the view untouched, so a recycled view keeps the previous row's
        // content.
        if(pos!=null)
        {
            TextView tvDebtListInfalterPayBackDt = (TextView) customView.findViewById(R.id.tvDebtListInfalterPayBackDt);
            TextView tvDebtListInfalterNextDueDt =(TextView) customView.findViewById(R.id.tvDebtListInfalterNextDueDt);
            TextView tvDebtListInfalterBalance =(TextView) customView.findViewById(R.id.tvDebtListInfalterBalance);
            TextView tvDebtListInfalterPaidBalance=(TextView) customView.findViewById(R.id.tvDebtListInfalterPaidBalance);
            TextView tvDebtListInflateDebtName = (TextView) customView.findViewById(R.id.tvDebtListInflateDebtName);
            SeekBar seekBar = (SeekBar) customView.findViewById(R.id.seekBar1);
            // Disabled so the bar only displays progress and cannot be dragged.
            seekBar.setEnabled(false);

            Button btnDeleteItem = (Button) customView.findViewById(R.id.btnDebtListInflaterDeleteItem);
            Button btnUpdateItem = (Button)customView.findViewById(R.id.btnDebtListInflaterArrow);

            // Both buttons are set in each branch because a recycled view may still carry the
            // other mode's visibility.
            if(isEdit)
            {
                btnUpdateItem.setVisibility(View.GONE);
                btnDeleteItem.setVisibility(View.VISIBLE);
            }
            else
            {
                btnDeleteItem.setVisibility(View.GONE);
                btnUpdateItem.setVisibility(View.VISIBLE);
            }

            // The share of the loan amount no longer owed: 250 remaining of 1000 gives 75.0; a zero
            // loan amount yields infinity or NaN.
            float paidPercentage = 100 - (Float.parseFloat(pos.getRemainingbalance())*100)/Float.parseFloat(pos.getLoanamount());

            tvDebtListInfalterPayBackDt.setText(pos.getPaybackdate().toString().trim());
            tvDebtListInfalterNextDueDt.setText(pos.getNextduedate().toString().trim());
            tvDebtListInfalterBalance.setText(pos.getRemainingbalance().toString().trim());
            tvDebtListInfalterPaidBalance.setText(Utils.round(paidPercentage) + " % paid");
            tvDebtListInflateDebtName.setText(pos.getDebtname().toString().trim());
            // The bar shows the paid share cast to int, so 25.9 shows as 25.
            seekBar.setProgress((int)paidPercentage);

        }

        return customView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself, not the model; DebtList reads its own cursor instead of calling
     * this.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * Row ids equal positions, so the id passed to an item-click listener is the row index.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }




}
