/*
 * Shows the help screen inside the tab layout: after the parent setup it swaps the content area's
 * views for the inflated help layout and highlights only the help tab button.
 */
package com.brabelix.help;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brabelix.BestDebtManager.R;
import com.brabelix.misc.TabMain;

/**
 * Class for show help.
 * 
 * 
 */
public class Help extends TabMain {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.brabelix.misc.TabMain#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		llTabContent = (LinearLayout) findViewById(R.id.tabcontent);
		// Clearing first makes the help layout the only child of the content area.
		llTabContent.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View temp = inflater.inflate(R.layout.help,
				null);
		llTabContent.addView(temp);
		// Only the help button keeps the hover background, so the tab bar marks help as current.
		llDebtManager.setBackgroundDrawable(null);
		llSettings.setBackgroundDrawable(null);
		llHelp.setBackgroundResource(R.drawable.button_hover);
	}
}
