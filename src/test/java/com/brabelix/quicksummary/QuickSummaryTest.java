/*
 * Robolectric test of the QuickSummary screen's totals, pie chart, email text and Schedule link,
 * plus the RemainingDebt chart. addDebt and text() are public because other test classes reuse
 * them to seed debts and read labels. Native graphics mode draws the pie into a real bitmap, and
 * pieAt samples its pixels to tell which slice covers an angle. After a payment is written, the
 * screen is built again because its figures are loaded when it is created.
 */
package com.brabelix.quicksummary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.debtmanager.Schedule;
import com.brabelix.misc.DBAdapter;
import com.brabelix.statistics.RemainingDebt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickSummaryTest {

	public static int addDebt(String name, float loan, float left, String payback, float rate, float min, int category) {
		DBAdapter dba = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		// The last figures passed are the loan and one year's interest, loan * rate / 100; for Car
		// that is 100 * 12 / 100 = 12. The row id is returned, narrowed to int.
		long id = dba.insertDebtList(name, loan, left, payback, "2025-02-01", rate, min, 1, "", category, loan, loan * rate / 100, 0);
		dba.close();
		return (int) id;
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Colour of the pie bitmap at the given angle (0 = 3 o'clock, clockwise), 60 % out from the centre. */
	private static int pieAt(Activity a, double degrees) {
		ImageView pie = (ImageView) ((LinearLayout) a.findViewById(R.id.llpieContainer)).getChildAt(0);
		Bitmap b = ((BitmapDrawable) pie.getDrawable()).getBitmap();
		// Half the width is used as the centre on both axes, so the bitmap is treated as square.
		int c = b.getWidth() / 2;
		double r = Math.toRadians(degrees);
		// Bitmap y grows downward, so positive angles turn clockwise; sampling at 0.6 of the
		// radius keeps the point away from both the edge and the centre.
		return b.getPixel(c + (int) (c * 0.6 * Math.cos(r)), c + (int) (c * 0.6 * Math.sin(r)));
	}

	@Test
	public void totalsPieEmailAndSchedule() {
		addDebt("Home", 300, 300, "2030-01-01", 5.5f, 20, 1);
		int car = addDebt("Car", 100, 100, "2027-06-01", 12, 10, 1);
		Activity qs = Robolectric.buildActivity(QuickSummary.class).setup().get();
		assertEquals("400.0", text(qs, R.id.tvQuickSummaryTotalLoanAmount));
		assertEquals("400.0", text(qs, R.id.tvQuickSummaryTotalRemainingDebt));
		// The monthly payment is the sum of the two minimums, 20 + 10.
		assertEquals("30.0", text(qs, R.id.tvQuizSummaryMonthlyPayment));
		// The debt-free date is the later of the two payback dates.
		assertEquals("2030-01-01", text(qs, R.id.tvQuickSummaryDebtFreeDt));
		assertEquals("100.0 %", text(qs, R.id.tvQuickSummuryRemainingPercentage));
		assertEquals(0xFFF69B00, pieAt(qs, 330));

		DBAdapter dba = new DBAdapter(qs).open();
		dba.payment(75, "2025-01-15", 74, 1, car, 25);
		// The balance is set separately to 100 - 75 = 25.
		dba.updateDebtRemainigAmount(25, car);
		dba.close();
		qs = Robolectric.buildActivity(QuickSummary.class).setup().get();
		assertEquals("325.0", text(qs, R.id.tvQuickSummaryTotalRemainingDebt));
		// 325 of 400 remaining is 81.25 %.
		assertEquals("81.25 %", text(qs, R.id.tvQuickSummuryRemainingPercentage));
		assertEquals(0xFFF69B00, pieAt(qs, 100));
		// After the payment, the sample at 330 degrees lands in a different, green slice.
		assertEquals(0xFF81C31D, pieAt(qs, 330));

		// a later chart starts at 0 degrees with its own slices: Home (300) up to 332 degrees, then Car (25)
		Activity remaining = Robolectric.buildActivity(RemainingDebt.class).setup().get();
		assertEquals(0xFFF69B00, pieAt(remaining, 200));
		assertEquals(0xFFED3600, pieAt(remaining, 346));

		qs.findViewById(R.id.btnQuickSummaryEmail).performClick();
		Intent chooser = shadowOf(qs).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String msg = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The email text carries the figures as they stand after the payment.
		assertTrue(msg, msg.contains("Total loan amount : 400.0") && msg.contains("Total Remaining debt : 325.0")
				&& msg.contains("Debt Free Date : 2030-01-01") && msg.contains("Monthly payment :30.0"));

		qs.findViewById(R.id.btnQuickSummarySchedule).performClick();
		assertEquals(Schedule.class.getName(), shadowOf(qs).getNextStartedActivity().getComponent().getClassName());
	}
}
