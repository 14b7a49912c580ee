/*
 * Renders each PaymentHistoryModel in the given list as a row with amount, date, principal,
 * interest and remaining balance. The remove button shows only when the adapter is built with
 * isEdit true. It holds the caller's list by reference and changes mode only by being recreated.
 */
package com.brabelix.debtlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.model.PaymentHistoryModel;

import java.util.ArrayList;

public class PaymentHistoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<PaymentHistoryModel> items;
    private Boolean isEdit;

    public PaymentHistoryAdapter(Context context,
            ArrayList<PaymentHistoryModel> paymentList, Boolean isEdit) {
        this.items = paymentList;
        this.isEdit = isEdit;
        inflater = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A view handed in by the list is reused, and only a null one is inflated. Every field and
        // the button visibility are set on each call, so no recycled content remains.
        View customView = convertView;
        if (customView == null) {
            customView = inflater.inflate(
                    R.layout.paymenthistoryinflater, null);
        }

        // Each entry and each of its getters must be non-null, since they are dereferenced
        // directly.
        PaymentHistoryModel pos = items.get(position);

        TextView tvPaymentHistoryPayment = (TextView) customView.findViewById(R.id.tvPaymentHistoryPayment);
        TextView tvPaymentHistoryDt = (TextView) customView.findViewById(R.id.tvPaymentHistoryDt);
        TextView tvPaymentHistoryPrincipal = (TextView) customView.findViewById(R.id.tvPaymentHistoryPrincipal);
        TextView tvPaymentHistoryRemainingBalance = (TextView) customView.findViewById(R.id.tvPaymentHistoryRemainingBalance);
        TextView tvPaymentHistoryInterest = (TextView) customView.findViewById(R.id.tvPaymentHistoryInterest);
        Button btnRemove = (Button) customView.findViewById(R.id.btnRemovePaymentHistory);

        if (isEdit) {
            btnRemove.setVisibility(View.VISIBLE);
        } else {
            btnRemove.setVisibility(View.GONE);
        }

        tvPaymentHistoryPayment.setText(pos.getPaymentamount().toString().trim());
        tvPaymentHistoryDt.setText(pos.getPaymentdate().toString().trim());
        tvPaymentHistoryPrincipal.setText(pos.getPrincipal().toString().trim());
        tvPaymentHistoryRemainingBalance.setText(pos.getRemainingBalance().toString().trim());
        tvPaymentHistoryInterest.setText(pos.getInterest().toString().trim());

        return customView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position, not the model; PaymentHistory reads its cursor for the tapped row
     * instead.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * Row ids are the positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
