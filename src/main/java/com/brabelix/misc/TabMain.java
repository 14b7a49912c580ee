/*
 * Home screen that shows the main layout and opens the debt manager, settings or help screen when
 * the matching row is tapped.
 */
package com.brabelix.misc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.brabelix.BestDebtManager.R;
import com.brabelix.debtmanager.DebtManager;
import com.brabelix.help.Help;
import com.brabelix.settings.Settings;

/**
 * TabMain Class for set tab In MainActivity
 */
public class TabMain extends MainActivity implements View.OnClickListener {

	public LinearLayout llTabContent, llDebtManager, llSettings, llHelp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		llDebtManager = (LinearLayout) findViewById(R.id.llDebtManager);
		llSettings = (LinearLayout) findViewById(R.id.llSettings);
		llHelp = (LinearLayout) findViewById(R.id.llHelp);
		// The activity itself listens to all three rows, so onClick tells them apart by view id.
		llDebtManager.setOnClickListener(this);
		llSettings.setOnClickListener(this);
		llHelp.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Each branch uses FLAG_ACTIVITY_CLEAR_TOP, so if that screen is already in the task the
		// activities above it are finished rather than another copy being stacked; clicks from any
		// other view id do nothing.
		switch (v.getId()) {
		case R.id.llDebtManager:
			Intent intent = new Intent(this, DebtManager.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.llSettings:
			Intent intentSetting = new Intent(this, Settings.class);
			intentSetting.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentSetting);
			break;
		case R.id.llHelp:
			Intent intentHelp = new Intent(this, Help.class);
			intentHelp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHelp);
			break;
		}
	}
}
