/*
 * Shows a list of names, one per row, in a row layout whose remove button appears only when the
 * adapter was built in edit mode. The public constructor fixes the category row layout and ids,
 * and PayeeListAdapter passes its own through the protected one. The count is read from the list's
 * size at each call, so names added to or removed from the same list appear once the list view
 * refreshes.
 */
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
 * List adapter for names (categories, and payees through PayeeListAdapter); the remove button shows
 * only when built in edit mode.
 */
public class CategoryListAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    private ArrayList<String> items;
    /**
     * Must not be null, since getView unboxes it for every row.
     */
    private Boolean isEdit;
    private int rowLayout, nameId, removeId;

    public CategoryListAdapter(Context context, ArrayList<String> categoryList, Boolean isEdit)
    {
        this(context, categoryList, isEdit, R.layout.categoryinflater, R.id.tvCategoryInflaterCategoryName, R.id.btnCategoryInflaterRemoveItem);
    }

    protected CategoryListAdapter(Context context, ArrayList<String> names, Boolean isEdit, int rowLayout, int nameId, int removeId)
    {
        this.items = names;
        this.isEdit = isEdit;
        this.rowLayout = rowLayout;
        this.nameId = nameId;
        this.removeId = removeId;
        inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View customView = convertView;
        if(customView == null)
        {
            customView = inflater.inflate(rowLayout, null);
        }

        TextView tvName = (TextView) customView.findViewById(nameId);
        Button btnRemoveItem = (Button) customView.findViewById(removeId);

        // Set on each call rather than only when inflating, so a reused row never keeps an older
        // visibility; GONE also frees the button's space in the row.
        btnRemoveItem.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        tvName.setText(items.get(position));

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
        // Ids are plain positions, so they shift when a name before them is removed.
        return position;
    }
}
