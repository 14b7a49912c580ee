package com.brabelix.payee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;

import java.util.ArrayList;

/**
 * List adapter for payee names; the remove button shows only when built in edit mode.
 */
public class PayeeListAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    private ArrayList<String> items;
    private Boolean isEdit;

    public PayeeListAdapter(Context context, ArrayList<String> payeeList, Boolean isEdit)
    {
        this.items = payeeList;
        this.isEdit = isEdit;
        inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View customView = convertView;
        if(customView == null)
        {
            customView = inflater.inflate(R.layout.payeeinflater, null);
        }

        TextView tvPayeeName = (TextView) customView.findViewById(R.id.tvPayeeInflaterPayeeName);
        Button btnRemoveItem = (Button) customView.findViewById(R.id.btnPayeeInflaterRemoveItem);

        btnRemoveItem.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        tvPayeeName.setText(items.get(position));

        return customView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
