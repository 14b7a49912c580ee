/*
 * Seeds the database with categories and debts, opens the statistics list, and checks the screens
 * its first two entries open. open clicks a position, confirms and builds the started activity,
 * then flattens its rows into one string while asserting the first row's square colour and that
 * the pie container holds an image with a drawable.
 */
package com.brabelix.statistics;

import static com.brabelix.quicksummary.QuickSummaryTest.addDebt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.misc.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	/** Opens the list entry's screen; returns its rows "name value", the first square's colour and whether the pie shows. */
	private static String open(Activity list, int position, Class<? extends Activity> expected) {
		shadowOf((ListView) list.findViewById(R.id.lvStatistics)).performItemClick(position);
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(expected, started).setup().get();
		LinearLayout rows = (LinearLayout) a.findViewById(R.id.llRemainingDebts);
		StringBuilder s = new StringBuilder();
		// Each row adds "name value, ", so two rows give "Loans 350.0, Cards 0.0, " with the
		// trailing separator kept.
		for (int i = 0; i < rows.getChildCount(); i++) {
			View r = rows.getChildAt(i);
			s.append(((TextView) r.findViewById(R.id.tvRemainingDebtsInflaterRemainedDebtName)).getText()).append(' ')
					.append(((TextView) r.findViewById(R.id.tvRemainingDebtsInflaterValue)).getText()).append(", ");
		}
		// Only the first row's square is checked; its background must be a ColorDrawable or the
		// cast throws.
		assertEquals(0xFFF69B00, ((ColorDrawable) rows.getChildAt(0).findViewById(R.id.btnRemainingDebtsInflaterSquare).getBackground()).getColor());
		assertNotNull(((ImageView) ((LinearLayout) a.findViewById(R.id.llpieContainer)).getChildAt(0)).getDrawable());
		return s.toString();
	}

	@Test
	public void debtByCategoryAndRemainingDebt() {
		DBAdapter dba = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		// insertCategory returns the new row id as a long; the ids are narrowed to int for
		// addDebt's last argument.
		int loans = (int) dba.insertCategory("Loans", ""), cards = (int) dba.insertCategory("Cards", "");
		// Has no debts, and has no row in the DebtByCategory result expected below.
		dba.insertCategory("Unused", "");
		dba.close();
		addDebt("Home", 300, 300, "2030-01-01", 5.5f, 20, loans);
		addDebt("Car", 100, 50, "2027-06-01", 12, 10, loans);
		addDebt("Card", 200, 0, "2026-01-01", 18, 30, cards);

		// visible() attaches the window so the ListView lays out its rows before they are looked
		// up and clicked.
		Activity list = Robolectric.buildActivity(Statistics.class).setup().visible().get();
		assertEquals("Debt By Category", ((TextView) list.findViewById(R.id.tvStatisticsInflaterStatisticsName)).getText());
		// the last item is paid off (0), yet the pie shows
		assertEquals("Loans 350.0, Cards 0.0, ", open(list, 0, DebtByCategory.class));
		// Loans' 350.0 above is Home 300 plus Car 50, the per-debt values this screen lists as
		// whole numbers.
		assertEquals("Home 300, Car 50, Card 0, ", open(list, 1, RemainingDebt.class));
	}
}
