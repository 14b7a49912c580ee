/*
 * One test that calls utility code directly: writing a CSV file, the network alert dialog, and
 * DBAdapter's insert, bulk-delete and category lookup methods. A DebtManager activity supplies the
 * context and the files directory.
 */
package com.brabelix.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;

import com.brabelix.debtmanager.DebtManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	private static int count(Cursor cursor) {
		// Reads the count and then closes the cursor, so each call needs a fresh query.
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	@Test
	public void helpersThatNoScreenCalls() throws Exception {
		Activity activity = Robolectric.buildActivity(DebtManager.class).setup().get();

		File csv = new File(activity.getFilesDir(), "debts.csv");
		GenerateCsv.generateCsvFile(csv, "name,balance\nCar,1000\n");
		// The file holds exactly the text passed in, read back as UTF-8.
		assertEquals("name,balance\nCar,1000\n", new String(Files.readAllBytes(csv.toPath()), "UTF-8"));
		// a device that is full fails the flush: no writer comes back as a success hint
		assertNull(GenerateCsv.generateCsvFile(new File("/dev/full"), "name,balance\n"));

		Utils.showNetworkAlert(activity);
		assertEquals("Connection Problem", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		DBAdapter dba = new DBAdapter(activity).open();
		dba.insertCategory("Home", "");
		dba.insertDebtList("Car", 1000, 1000, "2027-06-15", "2027-01-15", 12, 500, 15, "", 1, 1000, 30, 0);
		dba.insertpayee("Bank", "", "payee", 0);
		dba.payment(100, "2026-12-01", 90, 10, 1, 910);
		dba.transactions(1, 50, "Bank", "2026-12-02");
		// Each delete call empties its whole table, so all five queries below return no rows.
		dba.deleteCategory();
		dba.deleteDebtList();
		dba.deletePayee();
		dba.deletePayment();
		dba.deleteTransaction();
		assertEquals(0, count(dba.getAllCategory()) + count(dba.getAllDebters()) + count(dba.getAllpayee())
				+ count(dba.getPayment(1)) + count(dba.getAllTransactionByDebtId(1)));

		// With the table empty, categoryId stores "Car" under id 7 and returns 7; a second call
		// reusing id 7 returns -1 and stores nothing, as the empty "Boat" lookup below confirms.
		assertEquals(7, dba.categoryId(7, "Car", ""));
		assertEquals(-1, dba.categoryId(7, "Boat", ""));
		Cursor byName = dba.getCategoryByName("Car");
		byName.moveToFirst();
		assertEquals(7, byName.getInt(0));
		assertEquals(0, count(dba.getCategoryByName("Boat")));
		// Closed by hand, because this cursor did not go through count().
		byName.close();
		dba.close();
	}
}
