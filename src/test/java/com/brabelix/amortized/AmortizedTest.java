/*
 * Checks the amortization screen reached from the pay-off calculator. A 1000 balance at 12 % with
 * 500 a month gives three months, rows of month, payment, principal, interest and balance, and
 * totals of 1000 principal and 15.25 interest. The test then clicks the email button and reads the
 * PDF attached to the chooser's send intent. It expects the file in the PDF folder of external
 * storage, holding the same rows and the payback line.
 */
package com.brabelix.amortized;

import static com.brabelix.calculator.CalculatorTest.fill;
import static com.brabelix.calculator.CalculatorTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.calculator.PayOffCalculator;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AmortizedTest {

	/**
	 * Joins the texts of a row's child views with single spaces. Every child must be a TextView,
	 * and the row must be on screen, because getChildAt counts only attached rows.
	 */
	private static String row(ListView lv, int position) {
		ViewGroup row = (ViewGroup) lv.getChildAt(position);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) {
			s.append(i == 0 ? "" : " ").append(((TextView) row.getChildAt(i)).getText());
		}
		return s.toString();
	}

	@Test
	public void scheduleFromPayOffCalculatorShowsAndEmailsPdf() throws Exception {
		Activity payOff = Robolectric.buildActivity(PayOffCalculator.class).setup().get();
		fill(payOff, R.id.etPayOffCalculatorLoanBal, "1000", R.id.etPayOffCalculatorIRate, "12",
				R.id.etPayOffCalculatorMonthlyPayment, "500", R.id.btnPayOffCalulatorAmortized);
		// The intent started by the amortize button carries the schedule, so Amortized is built
		// from it.
		Intent next = shadowOf(payOff).getNextStartedActivity();
		Activity amortized = Robolectric.buildActivity(Amortized.class, next).setup().visible().get();

		assertEquals("1000.0", text(amortized, R.id.tvAmortizationLoanAmount));
		assertEquals("3.0 Months", text(amortized, R.id.tvAmortizationMonth));
		assertEquals(1000f, Float.parseFloat(text(amortized, R.id.tvAmortizedTotalPrinicipal)), 0.005f);
		assertEquals(15.25f, Float.parseFloat(text(amortized, R.id.tvAmortizedTotalInterest)), 0.005f);
		assertEquals(1015.25f, Float.parseFloat(text(amortized, R.id.tvAmortizedTotal)), 0.005f);
		ListView lv = amortized.findViewById(R.id.lvAmortizedInflateData);
		assertEquals(3, lv.getChildCount());
		// Month 1: 1 % of 1000 is 10 interest, so 490 principal leaves 510. Month 2: 5.1 interest
		// and 494.9 principal leave 15.1. Month 3 pays 15.1 plus 0.151 interest, shown as 0.15, so
		// the payment is 15.25.
		String[] rows = { "1 500.0 490.0 10.0 510.0", "2 500.0 494.9 5.1 15.1", "3 15.25 15.1 0.15 0.0" };
		for (int i = 0; i < 3; i++) {
			assertEquals(rows[i], row(lv, i));
		}

		amortized.findViewById(R.id.btnAmortizationEmail).performClick();
		Intent chooser = shadowOf(amortized).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File pdf = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "PDF"), pdf.getParentFile());
		// Only page 1 is read, so every row must fit on the first page.
		String pdfText = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
		assertTrue(pdfText, pdfText.contains("Payback In : 3.0 Months"));
		for (String r : rows) {
			assertTrue(pdfText, pdfText.contains(r));
		}
	}
}
