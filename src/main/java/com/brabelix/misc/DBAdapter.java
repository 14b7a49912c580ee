/*
 * Wraps one SQLite database holding five tables for categories, debts, payees, payments and
 * transactions, and gives insert, update, query and delete calls over them. The constructor only
 * builds the helper; open must run before any data call, since each of them uses the db field that
 * open sets. The helper creates every table on first use and, when the version number rises, drops
 * and recreates them, losing all rows. Values are keyed by Constants names, and queries return
 * Cursors that the caller closes.
 */
package com.brabelix.misc;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {
	private static final String TAG = "DBAdapter";

	private static final String DATABASE_NAME = "DEBTMANAGER";
	/**
	 * Raising this number makes the helper run onUpgrade on existing installs, which drops every
	 * table and all its data.
	 */
	private static int DATABASE_VERSION = 1;

	private static final String TABLE_CATEGORY = "Category";
	private static final String TABLE_DEBTLIST = "DebtList";
	private static final String TABLE_PAYEE = "Payee";
	private static final String TABLE_PAYMENT = "Payment";
	private static final String TABLE_TRANSACTIONS = "Transactions";

	/**
	 * Every column is declared not null, so an insert that leaves any column out fails and
	 * db.insert returns -1.
	 */
	private static final String TABLE_1 = "create table Category (categoryid integer primary key autoincrement, categoryname text not null, categoryicon text not null);";
	/**
	 * Dates are stored as text and amounts as numeric; notificationenable holds the long when
	 * value given to the insert and update calls.
	 */
	private static final String TABLE_2 = "create table DebtList (debtid integer primary key autoincrement, debtname text not null, loanamount numeric not null,remainingbalance numeric not null,paybackdate text not null,nextduedate text not null,interestrate numeric not null,minpayment numeric not null,duedate text not null,introductoryrate numeric not null,notes text not null,categoryid numeric not null,principalamount numeric not null,interestamount numeric not null,notificationenable numeric not null);";
	private static final String TABLE_3 = "create table Payee (payeeid integer primary key autoincrement, payeename text not null, payeeicon text not null,payeememo text not null,payeeamount numeric not null);";
	private static final String TABLE_4 = "create table Payment (paymentid integer primary key autoincrement, paymentamount numeric not null, paymentdate text not null,principal numeric not null,interest numeric not null,debtid numeric not null,remainingbalance numeric not null);";
	private static final String TABLE_5 = "create table Transactions (transactionid integer primary key autoincrement, debtid numeric not null, amount numeric not null,payeename text not null,date text not null);";

	private final Context context;

	private DatabaseHelper DBHelper;
	/**
	 * Null until open runs; every data method dereferences it.
	 */
	private SQLiteDatabase db;
	SharedPreferences app_prefe;

	public DBAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	/**
	 * SQLiteOpenHelper calls onCreate when no database file exists yet and onUpgrade when the
	 * stored version is lower than DATABASE_VERSION.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(TABLE_1);
			db.execSQL(TABLE_2);
			db.execSQL(TABLE_3);
			db.execSQL(TABLE_4);
			db.execSQL(TABLE_5);
			Log.w(TAG, "Created database");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// IF EXISTS lets each drop succeed even when a table is absent; onCreate then rebuilds
			// the empty schema.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_DEBTLIST);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_PAYEE);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_PAYMENT);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRANSACTIONS);
			onCreate(db);
		}
	}

	/**
	 * Each delete method empties a whole table by dropping and recreating it; dropping also
	 * removes the table's autoincrement counter, so new ids start again at 1.
	 */
	public void deleteCategory() {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);
		db.execSQL(TABLE_1);
	}

	public void deleteDebtList() {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DEBTLIST);
		db.execSQL(TABLE_2);
	}

	public void deletePayee() {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PAYEE);
		db.execSQL(TABLE_3);
	}

	public void deletePayment() {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PAYMENT);
		db.execSQL(TABLE_4);
	}

	public void deleteTransaction() {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRANSACTIONS);
		db.execSQL(TABLE_5);
	}

	/**
	 * getWritableDatabase creates or upgrades the file on its first call; returning this allows
	 * new DBAdapter(ctx).open() in one expression.
	 */
	public DBAdapter open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	/**
	 * db keeps its old reference after closing, so open must be called again before further data
	 * calls.
	 */
	public void close() {
		DBHelper.close();
	}

	/**
	 * Unlike insertCategory, the caller chooses the id here; an id already in the table makes the
	 * insert fail and return -1.
	 */
	public long categoryId(int categoryId, String categoryName,
			String categoryIcon) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(Constants.CATEGORY_ID, categoryId);
		initialValues.put(Constants.CATEGORY_NAME, categoryName);
		initialValues.put(Constants.CATEGORY_ICON, categoryIcon);
		return db.insert(TABLE_CATEGORY, null, initialValues);
	}

	/**
	 * introductoryrate is always stored as an empty string; the return value is the new debtid, or
	 * -1 if the insert fails.
	 */
	public long insertDebtList(String debtName, float loanAmount,
			float remainingAmount, String paybackDate, String nextDueDate,
			float interestRate, float minmumPayment, int dueDate, String notes,
			int categoryId, double principalAmount, double interestAmount,
			long when) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(Constants.DEBT_NAME, debtName);
		initialValues.put(Constants.LOAN_AMOUNT, loanAmount);
		initialValues.put(Constants.REMAINING_BALANCE, remainingAmount);
		initialValues.put(Constants.PAYBACK_DATE, paybackDate);
		initialValues.put(Constants.NEXT_DUE_DATE, nextDueDate);
		initialValues.put(Constants.INTEREST_RATE, interestRate);
		initialValues.put(Constants.MIN_PAYMENT, minmumPayment);
		initialValues.put(Constants.DUE_DATE, dueDate);
		initialValues.put(Constants.INTRODUCTORY_RATE, "");
		initialValues.put(Constants.NOTES, notes);
		initialValues.put(Constants.CATEGORY_ID, categoryId);
		initialValues.put(Constants.PRINCIPAL_AMOUNT, principalAmount);
		initialValues.put(Constants.INTEREST_AMOUNT, interestAmount);
		initialValues.put(Constants.NOTIFICATION_ENABLE, when);
		return db.insert(TABLE_DEBTLIST, null, initialValues);
	}

	/**
	 * Rewrites every column of the row whose debtid matches; since debtid is the primary key the
	 * returned count is 0 or 1.
	 */
	public long updateDebtList(String debtName, float loanAmount,
			float remainingAmount, String paybackDate, String nextDueDate,
			float interestRate, float minmumPayment, int dueDate, String notes,
			int categoryId, double principalAmount, double interestAmount,
			long when, int debtId) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(Constants.DEBT_NAME, debtName);
		initialValues.put(Constants.LOAN_AMOUNT, loanAmount);
		initialValues.put(Constants.REMAINING_BALANCE, remainingAmount);
		initialValues.put(Constants.PAYBACK_DATE, paybackDate);
		initialValues.put(Constants.NEXT_DUE_DATE, nextDueDate);
		initialValues.put(Constants.INTEREST_RATE, interestRate);
		initialValues.put(Constants.MIN_PAYMENT, minmumPayment);
		initialValues.put(Constants.DUE_DATE, dueDate);
		initialValues.put(Constants.INTRODUCTORY_RATE, "");
		initialValues.put(Constants.NOTES, notes);
		initialValues.put(Constants.CATEGORY_ID, categoryId);
		initialValues.put(Constants.PRINCIPAL_AMOUNT, principalAmount);
		initialValues.put(Constants.INTEREST_AMOUNT, interestAmount);
		initialValues.put(Constants.NOTIFICATION_ENABLE, when);
		return db.update(TABLE_DEBTLIST, initialValues, Constants.DEBT_ID + "="
				+ debtId, null);
	}

	/**
	 * Changes only the remaining balance, leaving every other column of the debt as it was.
	 */
	public long updateDebtRemainigAmount(float remainingAmount, int debtId) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(Constants.REMAINING_BALANCE, remainingAmount);
		return db.update(TABLE_DEBTLIST, initialValues, Constants.DEBT_ID + "="
				+ debtId, null);
	}

	/**
	 * Writes the next due date and the when value in one update, so both change together or
	 * neither does.
	 */
	public long updateDebtNextDueDate(String nextDueDate, int debtId, long when) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(Constants.NEXT_DUE_DATE, nextDueDate);
		initialValues.put(Constants.NOTIFICATION_ENABLE, when);
		return db.update(TABLE_DEBTLIST, initialValues, Constants.DEBT_ID + "="
				+ debtId, null);
	}

	public long updateDebtNotification(int debtId, long when) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(Constants.NOTIFICATION_ENABLE, when);
		return db.update(TABLE_DEBTLIST, initialValues, Constants.DEBT_ID + "="
				+ debtId, null);
	}

	/**
	 * Principal, interest and remaining balance go through Utils.round before storing, while
	 * payingAmount is stored as given; returns the new paymentid or -1.
	 */
	public long payment(float payingAmount, String paymentDate,
			double totalDedction, double interest, int debtId,
			double remainingBal) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(Constants.PAYMENT_AMOUNT, payingAmount);
		initialValues.put(Constants.PAYMENT_DATE, paymentDate);
		initialValues.put(Constants.PRINCIPAL, Utils.round(totalDedction));
		initialValues.put(Constants.INTEREST, Utils.round(interest));
		initialValues.put(Constants.DEBT_ID, debtId);
		initialValues.put(Constants.REMAINING_BALANCE,
				Utils.round(remainingBal));

		return db.insert(TABLE_PAYMENT, null, initialValues);
	}

	/**
	 * Only the amount is rounded; the payee is stored by name, and the return is the new
	 * transactionid or -1.
	 */
	public long transactions(int debtId, double amount, String payeeName,
			String date) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(Constants.DEBT_ID, debtId);
		initialValues.put(Constants.AMOUNT, Utils.round(amount));
		initialValues.put(Constants.PAYEE_NAME, payeeName);
		initialValues.put(Constants.DATE, date);
		return db.insert(TABLE_TRANSACTIONS, null, initialValues);
	}

	/**
	 * Matches on transactionid and leaves the debtid of the row unchanged.
	 */
	public long updateTransactions(double amount, String payeeName,
			String date, int transactionId) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(Constants.AMOUNT, Utils.round(amount));
		initialValues.put(Constants.PAYEE_NAME, payeeName);
		initialValues.put(Constants.DATE, date);
		return db.update(TABLE_TRANSACTIONS, initialValues,
				Constants.TRANSACTION_ID + "=" + transactionId, null);
	}

	/**
	 * No ORDER BY is used, so rows come back in whatever order SQLite returns them.
	 */
	public Cursor getAllDebters() throws SQLException {
		Cursor mCursor = db.rawQuery("SELECT * FROM " + TABLE_DEBTLIST, null);
		return mCursor;
	}

	/**
	 * The id is written as a quoted text literal; because debtid has numeric affinity, SQLite
	 * converts the literal to a number before comparing, so '5' still matches 5.
	 */
	public Cursor getPayment(int debtId) throws SQLException {
		Cursor mCursor = db.rawQuery("SELECT * FROM " + TABLE_PAYMENT
				+ " WHERE " + Constants.DEBT_ID + " = '" + debtId + "'", null);
		return mCursor;
	}

	/**
	 * Always returns true; execSQL reports no row count, so a missing id cannot be told apart from
	 * a deletion.
	 */
	public boolean deletePayment(int id) {
		db.execSQL("DELETE FROM " + TABLE_PAYMENT + " WHERE "
				+ Constants.PAYMENT_ID + "=" + id + ";");
		return true;
	}

	public Cursor getDebtersByCategoryId(int categoryId) throws SQLException {
		Cursor mCursor = db.rawQuery("SELECT * FROM " + TABLE_DEBTLIST
				+ " WHERE " + Constants.CATEGORY_ID + " = '" + categoryId
				+ "'", null);
		return mCursor;
	}

	/**
	 * debtid is the primary key, so the cursor holds zero or one row.
	 */
	public Cursor getDebter(int recordId) throws SQLException {
		Cursor mCursor = db.rawQuery("SELECT * FROM " + TABLE_DEBTLIST
				+ " WHERE " + Constants.DEBT_ID + " = '" + recordId + "'",
				null);
		return mCursor;
	}

	/**
	 * Returns only the debtid column, one row for each debt whose stored when equals the argument,
	 * which may be several or none.
	 */
	public Cursor getDebterId(long when) throws SQLException {
		Cursor mCursor = db.rawQuery("SELECT " + Constants.DEBT_ID + " FROM "
				+ TABLE_DEBTLIST + " WHERE " + Constants.NOTIFICATION_ENABLE
				+ " = '" + when + "'", null);
		return mCursor;
	}

	/**
	 * Removes only the DebtList row; payments and transactions that carry the same debtid remain
	 * in their tables.
	 */
	public boolean deleteDebter(int id) {
		db.execSQL("DELETE FROM " + TABLE_DEBTLIST + " WHERE "
				+ Constants.DEBT_ID + "=" + id + ";");
		return true;
	}

	public Cursor getAllTransactionByDebtId(int debtId) throws SQLException {
		Cursor mCursor = db.rawQuery("SELECT * FROM " + TABLE_TRANSACTIONS
				+ " WHERE " + Constants.DEBT_ID + " = '" + debtId + "'", null);
		return mCursor;
	}

	/**
	 * transactionid is the primary key, so at most one row comes back.
	 */
	public Cursor getTransactionById(int transactionId) throws SQLException {
		Cursor mCursor = db.rawQuery("SELECT * FROM " + TABLE_TRANSACTIONS
				+ " WHERE " + Constants.TRANSACTION_ID + " = '" + transactionId
				+ "'", null);
		return mCursor;
	}

	/**
	 * Returns true whether or not a row matched the id.
	 */
	public boolean deleteTransaction(int id) {
		db.execSQL("DELETE FROM " + TABLE_TRANSACTIONS + " WHERE "
				+ Constants.TRANSACTION_ID + "=" + id + ";");
		return true;
	}

	/**
	 * Leaves categoryid out so autoincrement assigns it; the new id is returned, or -1 on failure.
	 */
	public long insertCategory(String categoryName, String categoryIcon) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(Constants.CATEGORY_NAME, categoryName);
		initialValues.put(Constants.CATEGORY_ICON, categoryIcon);
		return db.insert(TABLE_CATEGORY, null, initialValues);
	}

	public Cursor getAllCategory() throws SQLException {
		Cursor mCursor = db.rawQuery("SELECT * FROM " + TABLE_CATEGORY, null);
		return mCursor;
	}

	public Cursor getAllpayee() throws SQLException {
		Cursor mCursor = db.rawQuery("SELECT * FROM " + TABLE_PAYEE, null);
		return mCursor;
	}

	/**
	 * Returns the new payeeid, or -1 if the insert fails.
	 */
	public long insertpayee(String payeeName, String payeeIcon,
			String payeeMemo, double payeeAmount) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(Constants.PAYEE_NAME, payeeName);
		initialValues.put(Constants.PAYEE_ICON, payeeIcon);
		initialValues.put(Constants.PAYEE_MEMO, payeeMemo);
		initialValues.put(Constants.PAYEE_AMOUNT, payeeAmount);
		return db.insert(TABLE_PAYEE, null, initialValues);
	}

	/**
	 * Transactions refer to payees by name rather than id, so their rows are not touched by this
	 * delete.
	 */
	public boolean deletepayeeId(int id) {
		db.execSQL("DELETE FROM " + TABLE_PAYEE + " WHERE " + Constants.PAYEE_ID
				+ "=" + id + ";");
		return true;
	}

	public Cursor getCategoryById(int categoryId) throws SQLException {
		Cursor mCursor = db.rawQuery("SELECT * FROM " + TABLE_CATEGORY
				+ " WHERE " + Constants.CATEGORY_ID + " = '" + categoryId
				+ "'", null);
		return mCursor;
	}

	/**
	 * String.valueOf turns a null name into the text null, so a null argument searches for a
	 * category named null.
	 */
	public Cursor getCategoryByName(String categoryName) throws SQLException {
		// Name is bound as an argument, not spliced into the SQL
		Cursor mCursor = db.rawQuery("SELECT * FROM " + TABLE_CATEGORY
				+ " WHERE " + Constants.CATEGORY_NAME + " = ?",
				new String[] { String.valueOf(categoryName) });
		return mCursor;
	}

	/**
	 * Debts whose categoryid equals this id remain in DebtList after the category row is gone.
	 */
	public boolean deleteCategoryId(int id) {
		db.execSQL("DELETE FROM " + TABLE_CATEGORY + " WHERE "
				+ Constants.CATEGORY_ID + "=" + id + ";");
		return true;
	}
}
