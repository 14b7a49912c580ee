package com.brabelix.category;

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
 * List adapter for category names; the remove button shows only when built in edit mode.
 */
public class CategoryListAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    private ArrayList<String> items;
    private Boolean isEdit;

    public CategoryListAdapter(Context context, ArrayList<String> categoryList, Boolean isEdit)
    {
        this.items = categoryList;
        this.isEdit = isEdit;
        inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View customView = convertView;
        if(customView == null)
        {
            customView = inflater.inflate(R.layout.categoryinflater, null);
        }

        TextView tvCategoryName = (TextView) customView.findViewById(R.id.tvCategoryInflaterCategoryName);
        Button btnRemoveItem = (Button) customView.findViewById(R.id.btnCategoryInflaterRemoveItem);

        btnRemoveItem.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        tvCategoryName.setText(items.get(position));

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
