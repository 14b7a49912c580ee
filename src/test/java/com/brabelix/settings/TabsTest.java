/*
 * Drives the app's screens under Robolectric by clicking a tab or button, checking which activity
 * the click started, and building that activity from the recorded intent. Each test chains screens
 * through follow, so every click acts on the screen built by the step before.
 */
package com.brabelix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.debtmanager.DebtManager;
import com.brabelix.help.Help;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	/** Starts the activity that the last one started, and checks it is the expected screen. */
	private static Activity follow(Activity from, Class<? extends Activity> expected) {
		// Robolectric records started intents instead of launching them; this call removes and
		// returns the oldest, so two clicks on one screen are checked in click order.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// setup() runs create, start and resume with the intent, so the returned screen has its
		// layout inflated and can be clicked.
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	private static String tabText(Activity screen) {
		// Assumes tabcontent's first child is a group whose first child is a TextView; any other
		// layout makes these casts throw.
		View content = ((ViewGroup) screen.findViewById(R.id.tabcontent)).getChildAt(0);
		return ((TextView) ((ViewGroup) content).getChildAt(0)).getText().toString();
	}

	@Test
	public void tabsOpenSettingsHelpAndHome() {
		Activity home = Robolectric.buildActivity(DebtManager.class).setup().get();
		home.findViewById(R.id.llSettings).performClick();
		Activity settings = follow(home, Settings.class);
		assertTrue(settings.findViewById(R.id.btnSettingsNotification).isShown());

		settings.findViewById(R.id.llHelp).performClick();
		Activity help = follow(settings, Help.class);
		assertTrue(tabText(help).startsWith("Debt Manager keeps track of what you owe."));

		help.findViewById(R.id.llDebtManager).performClick();
		follow(help, DebtManager.class);
	}

	@Test
	public void settingsOpenPasscodeAndDisclaimer() {
		Activity settings = Robolectric.buildActivity(Settings.class).setup().get();
		settings.findViewById(R.id.btnSettingsTurnOnPasscode).performClick();
		follow(settings, TurnOnPasscode.class);

		// Same settings instance as above; the passcode intent was already taken, so this follow
		// sees the disclaimer's.
		settings.findViewById(R.id.btnSettingsDisclaimer).performClick();
		Activity disclaimer = follow(settings, Disclaimer.class);
		assertTrue(tabText(disclaimer).startsWith("The figures that Debt Manager shows are estimates"));
	}
}
