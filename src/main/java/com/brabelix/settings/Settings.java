/*
 * Shows the settings menu in the tab frame and routes each of its three buttons to a separate
 * screen: the passcode, disclaimer and notification activities. The buttons are looked up in the
 * freshly inflated layout and this activity is registered as their click listener, so onClick
 * picks the target by comparing the clicked view.
 */
package com.brabelix.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brabelix.BestDebtManager.R;
import com.brabelix.misc.TabMain;

public class Settings extends TabMain {

	private Button btnTurnOnPassCode, btnDisclaimer, btnNotification;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		llTabContent = (LinearLayout) findViewById(R.id.tabcontent);
		llTabContent.removeAllViews();

		LinearLayout linearLayout = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.settings, null);

		// Lookup goes through the inflated layout, not the activity, so it works before the layout
		// is attached to tabcontent.
		btnTurnOnPassCode = (Button) linearLayout
				.findViewById(R.id.btnSettingsTurnOnPasscode);
		btnDisclaimer = (Button) linearLayout
				.findViewById(R.id.btnSettingsDisclaimer);
		btnNotification = (Button) linearLayout
				.findViewById(R.id.btnSettingsNotification);

		llTabContent.addView(linearLayout);

		llDebtManager.setBackgroundDrawable(null);
		llSettings.setBackgroundResource(R.drawable.button_hover);
		llHelp.setBackgroundDrawable(null);

		btnTurnOnPassCode.setOnClickListener(this);
		btnDisclaimer.setOnClickListener(this);
		btnNotification.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// TabMain handles its own clicks first; a click on none of the three buttons starts
		// nothing here.
		super.onClick(v);
		if (v == btnTurnOnPassCode) {
			Intent turnOnPasscode = new Intent(Settings.this,
					TurnOnPasscode.class);
			startActivity(turnOnPasscode);
		} else if (v == btnDisclaimer) {
			Intent disclaimer = new Intent(Settings.this, Disclaimer.class);
			startActivity(disclaimer);
		} else if (v == btnNotification) {
			Intent notification = new Intent(Settings.this, Notification.class);
			startActivity(notification);
		}

	}

}
