/*
 * Tests the Payee screen. A popup adds a payee to the list, and tapping a row in normal mode
 * returns its name as the "selectedpayee" result and finishes the screen. After the save button
 * switches to edit mode, a tap asks to delete and confirming empties both the list and the payee
 * table. The second instance is built fresh, so finding the payee there shows it was stored.
 */
package com.brabelix.payee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelix.BestDebtManager.R;
import com.brabelix.misc.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayeeTest {

	@Test
	public void payeeIsAddedReturnedOnTapAndDeletedInEditMode() {
		Payee p = Robolectric.buildActivity(Payee.class).setup().visible().get();
		p.findViewById(R.id.btnPayeeAdd).performClick();
		// The add button opens a custom dialog with a name field and an OK button.
		Dialog popup = ShadowDialog.getLatestDialog();
		((EditText) popup.findViewById(R.id.edtDialogName)).setText("Bank");
		popup.findViewById(R.id.btnDialogOk).performClick();
		// Idling lets the list refresh posted after OK run before the row is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView lv = p.findViewById(R.id.lvPayee);
		assertEquals("Bank", ((TextView) lv.getChildAt(0).findViewById(R.id.tvPayeeInflaterPayeeName)).getText().toString());

		shadowOf(lv).performItemClick(0);
		assertTrue(p.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
		assertEquals("Bank", shadowOf(p).getResultIntent().getStringExtra("selectedpayee"));

		// A new instance reloads the list from the database.
		p = Robolectric.buildActivity(Payee.class).setup().visible().get();
		lv = p.findViewById(R.id.lvPayee);
		// Here btnPayeeSave switches the list into delete mode, so the tap that follows asks for
		// confirmation.
		p.findViewById(R.id.btnPayeeSave).performClick();
		shadowOf(lv).performItemClick(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, lv.getAdapter().getCount());
		DBAdapter dba = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		// Checks the table itself as well as the adapter.
		assertEquals(0, dba.getAllpayee().getCount());
		dba.close();
	}
}
