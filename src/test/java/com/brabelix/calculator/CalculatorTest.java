/*
 * Drives the three calculators through their screens. The calculator list opens each one by item
 * position, and each calculate button fills in payment, interest and totals for known inputs.
 * Other tests check that a too-small pay-off payment is raised instead of rejected, that missing
 * required fields give one warning toast per screen, and that a zero rate or a tiny balance still
 * yields results. fill and text are shared with AmortizedTest.
 */
package com.brabelix.calculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

	/** Types each text into the EditText of the id before it, then clicks the button of the last id. */
	public static void fill(Activity a, Object... idsAndTexts) {
		// Pairs are read while a following element exists, so the array must have odd length and
		// end on the id to click; with an even length the last text would be cast to Integer.
		for (int i = 0; i + 1 < idsAndTexts.length; i += 2) {
			((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
		}
		// The click comes after every text is set, so the handler reads all the typed values.
		a.findViewById((Integer) idsAndTexts[idsAndTexts.length - 1]).performClick();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void listOpensEachCalculatorAndCalculateShowsResults() {
		Activity list = Robolectric.buildActivity(Calculator.class).setup().visible().get();
		ListView lv = list.findViewById(R.id.lvCalculator);
		assertEquals("Pay Off Calculator",
				((TextView) lv.getChildAt(0).findViewById(R.id.tvCalculatorInflaterCalculatorName)).getText().toString());
		List<Class<? extends Activity>> screens = Arrays.asList(PayOffCalculator.class, LoanCalculator.class, MortgageCalculator.class);
		Activity[] open = new Activity[3];
		for (int i = 0; i < 3; i++) {
			// Fires the list's item click listener for the position, as a tap would.
			shadowOf(lv).performItemClick(i);
			Intent next = shadowOf(list).getNextStartedActivity();
			assertEquals(screens.get(i).getName(), next.getComponent().getClassName());
			// Each screen is built from the intent it was started with, so any extras the list
			// sends reach it.
			open[i] = Robolectric.buildActivity(screens.get(i), next).setup().get();
		}

		fill(open[0], R.id.etPayOffCalculatorLoanBal, "1000", R.id.etPayOffCalculatorIRate, "12",
				R.id.etPayOffCalculatorMonthlyPayment, "500", R.id.btnPayOffCalculatorCalculate);
		// 1000 at 1 % a month with 500 payments leaves 510, then 15.1, then a last payment of
		// 15.251, so three payments and 15.25 of interest.
		assertEquals("3 Months", text(open[0], R.id.tvPayOffCalculatorPayBackIn));
		assertEquals("15.25", text(open[0], R.id.tvPayOffCalculatorTotalInterest));
		assertEquals("1015.25", text(open[0], R.id.tvPayOffCalculatorTotalAmt));

		// pressed twice: the totals are reset after each press, not added up
		for (int press = 0; press < 2; press++) {
			fill(open[1], R.id.etLoanCalculatorLoanAmt, "1000", R.id.etLoanCalculatorIRate, "12",
					R.id.etLoanCalculatorMonths, "12", R.id.btnLoanCalculatorCalculate);
			// Annuity payment: 1000 × 0.01 / (1 − 1.01^−12) ≈ 88.8488, and twelve of those come to
			// 1066.19.
			assertEquals("88.85", text(open[1], R.id.etLoanCalculatorMonthlyPayment));
			assertEquals("66.19", text(open[1], R.id.tvLoanCalculatorTotalInterest));
			assertEquals("1066.19", text(open[1], R.id.tvLoanCalculatorTotalAmtPaid));
		}

		// 10000 financed at 1 % a month over 12 months (888.49, not the last instalment 888.478),
		// plus 100 taxes and 50 insurance a month
		fill(open[2], R.id.etMortgageCalculatorPropertyCost, "12000", R.id.etMortgageCalculatorDownPayment, "2000",
				R.id.etMortgageCalculatorIRate, "12", R.id.etMortgageCalculatorYear, "1", R.id.etMortgageCalculatorTaxes, "1200",
				R.id.etMortgageCalculatorInsurance, "600", R.id.btnMortgageCalculatorCalculate);
		// 1038.49 is 888.49 plus 150. The total 12461.85 is twelve payments of 888.4879, which is
		// 10661.85, plus the year's 1200 taxes and 600 insurance.
		assertEquals("1038.49", text(open[2], R.id.tvMortgageCalculatorMonthlyPayment));
		assertEquals("661.85", text(open[2], R.id.tvMortgageCalculatorTotalInterest));
		assertEquals("12461.85", text(open[2], R.id.tvMortgageCalculatorTotalAmt));
	}

	@Test
	public void lowPaymentIsRaisedAndEmptyRequiredFieldsWarn() {
		Activity payOff = Robolectric.buildActivity(PayOffCalculator.class).setup().get();
		fill(payOff, R.id.etPayOffCalculatorLoanBal, "1000", R.id.etPayOffCalculatorIRate, "12",
				R.id.etPayOffCalculatorMonthlyPayment, "5", R.id.btnPayOffCalculatorCalculate);
		// 5 does not cover the 10 of monthly interest on 1000 at 12 %, so the screen replaces it
		// with 10.1, which is 1.01 times the interest, and shows no toast.
		assertEquals("10.1", text(payOff, R.id.etPayOffCalculatorMonthlyPayment));
		assertEquals(0, ShadowToast.shownToastCount());

		// The pay-off screen now lacks its rate, the loan screen its months and the mortgage
		// screen its cost fields, making three toasts in all.
		fill(payOff, R.id.etPayOffCalculatorIRate, "", R.id.btnPayOffCalculatorCalculate);
		Activity loan = Robolectric.buildActivity(LoanCalculator.class).setup().get();
		fill(loan, R.id.etLoanCalculatorLoanAmt, "1000", R.id.etLoanCalculatorIRate, "12", R.id.btnLoanCalculatorCalculate);
		Activity mortgage = Robolectric.buildActivity(MortgageCalculator.class).setup().get();
		fill(mortgage, R.id.etMortgageCalculatorIRate, "6", R.id.etMortgageCalculatorYear, "30", R.id.btnMortgageCalculatorCalculate);
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("Please insert Value", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void zeroRateAndTinyBalanceStillGiveASchedule() {
		Activity loan = Robolectric.buildActivity(LoanCalculator.class).setup().get();
		fill(loan, R.id.etLoanCalculatorLoanAmt, "1200", R.id.etLoanCalculatorIRate, "0",
				R.id.etLoanCalculatorMonths, "12", R.id.btnLoanCalculatorCalculate);
		// With a zero rate the payment is a plain split, 1200 / 12 = 100, with no interest added.
		assertEquals("100.0", text(loan, R.id.etLoanCalculatorMonthlyPayment));
		assertEquals("1200.0", text(loan, R.id.tvLoanCalculatorTotalAmtPaid));

		Activity mortgage = Robolectric.buildActivity(MortgageCalculator.class).setup().get();
		fill(mortgage, R.id.etMortgageCalculatorPropertyCost, "12000", R.id.etMortgageCalculatorDownPayment, "2000",
				R.id.etMortgageCalculatorIRate, "0", R.id.etMortgageCalculatorYear, "1", R.id.btnMortgageCalculatorCalculate);
		// 10000 / 12 = 833.33; the empty taxes and insurance add nothing to the total.
		assertEquals("833.33", text(mortgage, R.id.tvMortgageCalculatorMonthlyPayment));
		assertEquals("10000.0", text(mortgage, R.id.tvMortgageCalculatorTotalAmt));

		// 0.10 interest a month: 1.01 times it rounds back to 0.10, so a cent is added
		Activity payOff = Robolectric.buildActivity(PayOffCalculator.class).setup().get();
		fill(payOff, R.id.etPayOffCalculatorLoanBal, "10", R.id.etPayOffCalculatorIRate, "12", R.id.btnPayOffCalculatorCalculate);
		assertEquals("0.11", text(payOff, R.id.etPayOffCalculatorMonthlyPayment));
		// Against 0.10 of interest, 0.11 cuts the principal by only about a cent at first, so the
		// pay-off takes 241 months.
		assertEquals("241 Months", text(payOff, R.id.tvPayOffCalculatorPayBackIn));
	}
}
