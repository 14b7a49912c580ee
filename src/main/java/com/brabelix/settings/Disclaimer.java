/*
 * Shows the static disclaimer screen inside the shared tab frame: it empties the tabcontent
 * container, inflates the disclaimer layout into it and marks the settings tab item as the active
 * one.
 */
package com.brabelix.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brabelix.BestDebtManager.R;
import com.brabelix.misc.TabMain;

public class Disclaimer extends TabMain{
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		llTabContent=(LinearLayout)findViewById(R.id.tabcontent);
		llTabContent.removeAllViews();
		
		LinearLayout linearLayout=(LinearLayout)((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.disclaimer, null);
		llTabContent.addView(linearLayout);
		
		// Only llSettings gets the hover background; the other two tab items are cleared so that
		// just one looks selected.
		llDebtManager.setBackgroundDrawable(null);
		llSettings.setBackgroundResource(R.drawable.button_hover);
		llHelp.setBackgroundDrawable(null);
		
	}

}
