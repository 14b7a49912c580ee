package com.brabelix.payee;

import android.content.Context;

import com.brabelix.BestDebtManager.R;
import com.brabelix.category.CategoryListAdapter;

import java.util.ArrayList;

/**
 * List adapter for payee names; the remove button shows only when built in edit mode.
 */
public class PayeeListAdapter extends CategoryListAdapter
{

    public PayeeListAdapter(Context context, ArrayList<String> payeeList, Boolean isEdit)
    {
        // payeeinflater must hold both ids, since every row looks up its name and remove button by
        // them.
        super(context, payeeList, isEdit, R.layout.payeeinflater, R.id.tvPayeeInflaterPayeeName, R.id.btnPayeeInflaterRemoveItem);
    }
}
