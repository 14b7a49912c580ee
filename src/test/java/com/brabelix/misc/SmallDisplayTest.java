/*
 * Layout checks on Robolectric's default small display, with native graphics so that views get
 * real sizes and text wraps for real. assertEachScrollsIntoView asks each control's scrolling
 * parent to bring the control on screen, then checks that it is fully visible and not squeezed
 * below its natural height. assertOneLineEach checks that every text cell in a row fits on one
 * line. The tests seed a debt for UpdateDebt, fill in the mortgage calculator, and then open
 * Amortized from the intent the calculator starts.
 */
package com.brabelix.misc;

import static com.brabelix.calculator.CalculatorTest.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.amortized.Amortized;
import com.brabelix.calculator.MortgageCalculator;
import com.brabelix.debtlist.UpdateDebt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The tallest forms on Robolectric's default 320x470 dp display, the size of the smallest phones. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmallDisplayTest {

	/** Scrolls each view into view: it then shows whole, at the height it takes unsqueezed. */
	private static void assertEachScrollsIntoView(Activity a, int... ids) {
		for (int id : ids) {
			View v = a.findViewById(id);
			// Passing true scrolls immediately without animation, so the idle that follows is
			// enough to settle the new position.
			v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
			shadowOf(Looper.getMainLooper()).idle();
			String name = a.getResources().getResourceEntryName(id);
			Rect shown = new Rect();
			// getGlobalVisibleRect is false when no part of the view is on screen; the resource
			// name labels the failure.
			assertTrue(name, v.getGlobalVisibleRect(shown));
			// A visible height below the view's own height means part of it is clipped by the
			// window or scroll bounds.
			assertEquals(name, v.getHeight(), shown.height());
			// Measuring at its own width with unbounded height gives the height the view wants, so
			// equality shows the layout did not squeeze it.
			v.measure(MeasureSpec.makeMeasureSpec(v.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			assertEquals(name, v.getMeasuredHeight(), v.getHeight());
		}
	}

	private static void assertOneLineEach(ViewGroup row) {
		for (int i = 0; i < row.getChildCount(); i++) {
			// Every child is cast to TextView, so the rows checked must hold only text cells.
			TextView cell = (TextView) row.getChildAt(i);
			assertEquals(cell.getText().toString(), 1, cell.getLineCount());
		}
	}

	@Test
	public void updateDebtFormScrollsToEachControl() {
		DBAdapter dba = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		// UpdateDebt loads the row passed as "debtid", so a debt has to exist before the screen is
		// built.
		int id = (int) dba.insertDebtList("Car", 1000, 1000, "2030-01-15", "2026-02-15", 12, 500, 15, "", 0, 1000, 15.25, 0);
		dba.close();
		Activity update = Robolectric.buildActivity(UpdateDebt.class, new Intent().putExtra("debtid", id)).setup().visible().get();
		// The list ends with the first field again, so scrolling back up from the bottom of the
		// form is checked too.
		assertEachScrollsIntoView(update, R.id.etUpdateItemAccount, R.id.etUpdateItemLoanAmt, R.id.etUpdateItemRemainingBal,
				R.id.etUpdateItemInterestRate, R.id.etUpdateItemMinMonthlyPayment, R.id.etUpdateItemDueDt, R.id.btnUpdateItemCategory,
				R.id.rlUpdateItemNotes, R.id.btnUpdateItemSave, R.id.btnUpdateItemAddPayment, R.id.btnUpdateItemPaymentHistory,
				R.id.btnUpdateItemTranscation, R.id.etUpdateItemAccount);
	}

	@Test
	public void mortgageFormScrollsToAmortizedWhoseFiguresStayOnOneLine() {
		Activity mortgage = Robolectric.buildActivity(MortgageCalculator.class).setup().visible().get();
		int[] fields = { R.id.etMortgageCalculatorPropertyCost, R.id.etMortgageCalculatorDownPayment, R.id.etMortgageCalculatorIRate,
				R.id.etMortgageCalculatorYear, R.id.etMortgageCalculatorMonths, R.id.etMortgageCalculatorTaxes,
				R.id.etMortgageCalculatorInsurance, R.id.btnMortgageCalculatorCalculate };
		// The first pass checks the inputs before any results are shown.
		assertEachScrollsIntoView(mortgage, fields);
		// The fractional down payment leaves a loan of 300000 - 49999.25 = 250000.75, so the
		// figures carry cents and run long.
		fill(mortgage, R.id.etMortgageCalculatorPropertyCost, "300000", R.id.etMortgageCalculatorDownPayment, "49999.25",
				R.id.etMortgageCalculatorIRate, "6", R.id.etMortgageCalculatorYear, "30", R.id.etMortgageCalculatorTaxes, "1200",
				R.id.etMortgageCalculatorInsurance, "600", R.id.btnMortgageCalculatorCalculate);
		// The result fields and the Amortized button sit below the form after Calculate; the top
		// field is checked last to scroll back up.
		assertEachScrollsIntoView(mortgage, R.id.tvMortgageCalculatorMonthlyPayment, R.id.tvMortgageCalculatorTotalInterest,
				R.id.tvMortgageCalculatorTotalAmt, R.id.btnMortgageCalulatorAmortized, R.id.etMortgageCalculatorPropertyCost);

		mortgage.findViewById(R.id.btnMortgageCalulatorAmortized).performClick();
		// Amortized is built from the intent the mortgage screen started, so it receives that
		// screen's extras.
		Activity amortized = Robolectric.buildActivity(Amortized.class, shadowOf(mortgage).getNextStartedActivity()).setup().visible().get();
		ListView lv = amortized.findViewById(R.id.lvAmortizedInflateData);
		ViewGroup columns = (ViewGroup) lv.getParent();
		// The header row is the sibling placed just before the list in the same parent.
		assertOneLineEach((ViewGroup) columns.getChildAt(columns.indexOfChild(lv) - 1));
		ViewGroup first = (ViewGroup) lv.getChildAt(0);
		// The first month's remaining balance is the 250000.75 loan less that month's principal.
		assertEquals("249751.88", ((TextView) first.findViewById(R.id.tvAmortizedInflaterRemaining)).getText().toString());
		assertOneLineEach(first);
	}
}
