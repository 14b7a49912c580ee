/*
 * Starts the app the way a launcher would. It resolves the launcher activity from the package
 * manager's launch intent and brings it up to visible. It then renders the activity's window at
 * 480 by 800 into a PNG under target and clicks each of the four home buttons, checking which
 * activity each one starts. Native graphics mode makes the drawing produce real pixels.
 */
package com.brabelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brabelix.BestDebtManager.R;
import com.brabelix.calculator.Calculator;
import com.brabelix.debtlist.DebtList;
import com.brabelix.quicksummary.QuickSummary;
import com.brabelix.statistics.Statistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: launches what the manifest names as launcher, saves its screen to target/home.png and
 * opens each screen of the home buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherShowsHomeScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The class comes from the manifest's launch intent rather than being named here, so the
		// test follows whichever activity is declared as launcher.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(launcher, launch).setup().visible().get();

		View screen = home.getWindow().getDecorView();
		// Measured and laid out by hand at a fixed size, so the snapshot does not depend on the
		// test device's default screen.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A non-empty file only shows that the PNG was written, not what it shows.
		assertTrue(png.length() > 0);

		// each home button opens its screen
		int[] buttons = { R.id.btnDebtManagerQuickSummary, R.id.btnDebtManagerDebtList, R.id.btnDebtManagerStatistics,
				R.id.btnDebtManagerCalculator };
		Class<?>[] screens = { QuickSummary.class, DebtList.class, Statistics.class, Calculator.class };
		// getNextStartedActivity consumes the intent it returns, so each check sees only the
		// intent from the button just clicked.
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
