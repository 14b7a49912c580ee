/*
 * Follows a category from creation to deletion. AddDebt's category button opens Category for a
 * result, two names are added through its dialog, and tapping the second returns it to AddDebt;
 * saving a debt then stores that category's id. A fresh Category screen switched to edit mode
 * deletes the second row after the confirm dialog, which leaves one category in the database and
 * one list row.
 */
package com.brabelix.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.debtlist.AddDebt;
import com.brabelix.debtlist.DebtsTest;
import com.brabelix.misc.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	@Test
	public void categoryAddedPickedForDebtAndDeleted() {
		AddDebt add = Robolectric.buildActivity(AddDebt.class).setup().get();
		add.findViewById(R.id.btnAddNewItemCategory).performClick();
		Intent pick = shadowOf(add).getNextStartedActivity();
		Category category = Robolectric.buildActivity(Category.class, pick).setup().visible().get();
		for (String name : new String[] { "Home", "Car" }) {
			category.findViewById(R.id.btnCategoryAdd).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.edtDialogCategoryName)).setText(name);
			dialog.findViewById(R.id.btnDialogOk).performClick();
		}
		// Runs the work queued on the main looper, so the list shows both added names before its
		// rows are read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = (ListView) category.findViewById(R.id.lstCategory);
		assertEquals("Car", ((TextView) lv.getChildAt(1).findViewById(R.id.tvCategoryInflaterCategoryName)).getText().toString());

		shadowOf(lv).performItemClick(1);
		assertEquals(Activity.RESULT_OK, shadowOf(category).getResultCode());
		// Robolectric does not deliver results by itself; receiveResult hands Category's result
		// intent to AddDebt.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(category).getResultIntent());
		assertEquals("Car", ((Button) add.findViewById(R.id.btnAddNewItemCategory)).getText().toString());
		DebtsTest.fill(add, DebtsTest.ADD, "Car", "1000", "1000", "12", "500", "15");
		add.findViewById(R.id.btnAddNewItemSave).performClick();
		// Column 11 holds the category id: Car was the second category added, so its id is 2 in
		// the fresh test database.
		assertEquals("2", DebtsTest.debts().get(0)[11]);

		Category edit = Robolectric.buildActivity(Category.class).setup().visible().get();
		Button mode = (Button) edit.findViewById(R.id.btnCategorySave);
		// The save button toggles edit mode, and its text turning to Done shows that the mode
		// switched.
		mode.performClick();
		assertEquals("Done", mode.getText().toString());
		// In edit mode a tap asks for confirmation instead of returning the name; the positive
		// button deletes Car.
		shadowOf((ListView) edit.findViewById(R.id.lstCategory)).performItemClick(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Cursor left = new DBAdapter(RuntimeEnvironment.getApplication()).open().getAllCategory();
		assertEquals(1, left.getCount());
		left.close();
		assertEquals(1, ((ListView) edit.findViewById(R.id.lstCategory)).getCount());
	}
}
