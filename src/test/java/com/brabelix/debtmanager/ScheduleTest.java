/*
 * Robolectric tests of the Schedule screen, which pages through the debts one at a time with next
 * and previous buttons and lists a month-by-month payoff table for the debt shown. Debts are
 * seeded with QuickSummaryTest.addDebt, and row() flattens a visible list row into month, payment,
 * principal, interest and remaining, separated by spaces. The email button writes a PDF under
 * external storage and opens a share chooser; the second test shows that a toast appears instead
 * when the PDF folder cannot be made.
 */
package com.brabelix.debtmanager;

import static com.brabelix.quicksummary.QuickSummaryTest.addDebt;
import static com.brabelix.quicksummary.QuickSummaryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

	private static String row(Activity a, int index) {
		// Reads a laid-out child, so the activity must be visible and its looper idle; index
		// counts only the rows that are laid out.
		View r = ((ListView) a.findViewById(R.id.lvScheduleInflateData)).getChildAt(index);
		int[] ids = { R.id.tvScheduleInflaterMonth, R.id.tvScheduleInflaterPayment, R.id.tvScheduleInflaterPrincipal,
				R.id.tvScheduleInflaterInterest, R.id.tvScheduleInflaterRemaining };
		StringBuilder s = new StringBuilder();
		for (int id : ids)
			s.append(((TextView) r.findViewById(id)).getText()).append(' ');
		// trim drops the separator left after the last field.
		return s.toString().trim();
	}

	@Test
	public void rowsNextPreviousAndPdf() throws Exception {
		addDebt("Car", 100, 100, "2027-06-01", 12, 10, 1);
		addDebt("Home", 300, 300, "2030-01-01", 5.5f, 20, 1);
		Activity s = Robolectric.buildActivity(Schedule.class).setup().visible().get();
		View next = s.findViewById(R.id.btnScheduleNext), previous = s.findViewById(R.id.btnSchedulePrevious);
		assertEquals("Car", text(s, R.id.tvScheduleDebtName));
		assertEquals("100.0", text(s, R.id.tvScheduleRemainingBalance));
		assertEquals("2027-06-01", text(s, R.id.tvSchedulePayBackDate));
		assertEquals("100.0%", text(s, R.id.tvRemainingPercentage));
		assertEquals("112.0", text(s, R.id.tvScheduleTotal));
		// Month 1 of Car: 12 % a year on 100 is 1.0 of interest, so the 10.0 payment puts 9.0 on
		// principal and leaves 91.0.
		assertEquals("1 10.0 9.0 1.0 91.0", row(s, 0));
		// Previous is hidden on the first debt and next on the last, here the second of two.
		assertEquals(View.INVISIBLE, previous.getVisibility());

		// the 5.5 % debt opens too
		next.performClick();
		assertEquals("Home", text(s, R.id.tvScheduleDebtName));
		assertEquals(View.INVISIBLE, next.getVisibility());
		assertEquals(View.VISIBLE, previous.getVisibility());
		// The second debt's rows appear only after posted work runs, hence the idle before reading
		// them.
		shadowOf(Looper.getMainLooper()).idle();
		// 5.5 % a year on 300 is 1.375 a month, shown as 1.38; 20 - 1.375 = 18.625 on principal,
		// shown as 18.63, leaving 281.375, shown as 281.38.
		assertEquals("1 20.0 18.63 1.38 281.38", row(s, 0));

		previous.performClick();
		assertEquals("Car", text(s, R.id.tvScheduleDebtName));
		assertEquals(View.INVISIBLE, previous.getVisibility());
		assertEquals(View.VISIBLE, next.getVisibility());

		s.findViewById(R.id.btnScheduleEmail).performClick();
		// The PDF is written for the debt on screen, named after it, inside a PDF folder of
		// external storage.
		File pdf = new File(Environment.getExternalStorageDirectory(), "PDF/Car.pdf");
		String pdfText = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
		// The last row, month 11, pays the 5.9 that is left, 5.84 of principal and 0.06 of
		// interest, and reaches 0.0.
		assertTrue(pdfText, pdfText.contains("Name : Car") && pdfText.contains("1 10.0 9.0 1.0 91.0")
				&& pdfText.contains("11 5.9 5.84 0.06 0.0"));
		Intent chooser = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a send intent whose stream is the file URI of that same PDF.
		assertEquals(Uri.fromFile(pdf), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void paymentUnderInterestAndUnwritablePdfFolder() throws Exception {
		// 10 of interest a month, 5 paid: the balance never falls, so no month can be listed
		addDebt("Card", 1000, 1000, "2030-01-01", 12, 5, 1);
		Activity s = Robolectric.buildActivity(Schedule.class).setup().visible().get();
		assertEquals("Card", text(s, R.id.tvScheduleDebtName));
		// getCount is used rather than the child count, since an empty adapter lays out no rows.
		assertEquals(0, ((ListView) s.findViewById(R.id.lvScheduleInflateData)).getCount());

		// a file stands where the PDF folder would be
		new File(Environment.getExternalStorageDirectory(), "PDF").createNewFile();
		s.findViewById(R.id.btnScheduleEmail).performClick();
		assertEquals("PDF File is not Created", ShadowToast.getTextOfLatestToast());
		// When the PDF fails, no chooser is started.
		assertNull(shadowOf(s).getNextStartedActivity());
	}
}
