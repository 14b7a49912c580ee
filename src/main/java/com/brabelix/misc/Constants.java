/*
 * Holds values shared across the app: one date format for date strings, label texts for reminder
 * and repeat choices, default reminder times, and the column names that DBAdapter uses both in its
 * SQL and as ContentValues keys for its five tables.
 */
package com.brabelix.misc;

import java.text.SimpleDateFormat;

/**
 * Class for store our application's constant value.
 * 
 * 
 */
public class Constants {

	/**
	 * The pattern gives a four-digit year, two-digit month and two-digit day joined by hyphens;
	 * this single static instance is shared by every caller.
	 */
	public static SimpleDateFormat DATEFORMATE = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * Reminder choice labels; like the other label strings they are not final, so any class can
	 * reassign them.
	 */
	public static String ALERT_NONE = "None";
	public static String ALERT_0_MIN = "0 Min Before";
	public static String ALERT_5_MIN = "5 Min Before";
	public static String ALERT_15_MIN = "15 Min Before";
	public static String ALERT_30_MIN = "30 Min Before";
	public static String ALERT_1_HOUR = "1 Hour Before";
	public static String ALERT_2_HOUR = "2 Hour Before";
	public static String ALERT_2_DAYS = "2 Days Before";
	public static String ALERT_OTHER_5_DAYS = "Other";

	/**
	 * Repeat choice labels; the spelling FREQUNCY is part of the field names and must be used as
	 * is.
	 */
	public static String FREQUNCY_NONE = "None";
	public static String FREQUNCY_EVERY_DAY = "Every Day";
	public static String FREQUNCY_EVERY_WEEK = "Every Week";
	public static String FREQUNCY_EVERY_MONTH = "Every Month";
	public static String FREQUNCY_QUARTERLY = "Quarterly";
	public static String FREQUNCY_EVERY_YEAR = "Every Year";

	/**
	 * ALERT_NONE, FREQUNCY_NONE and NONE all hold the same text, so comparing by value cannot tell
	 * which list a None came from.
	 */
	public static String NONE = "None";

	// Default hour
	public static final int DEFUALT_HOUR = 10;
	// Default minute
	public static final int DEFUALT_MINUTE = 0;

	// Default month offset
	public static final int DEFUALT_MONTH_ADD = 1;
	// Default days before a due date that its reminder comes
	public static final int DEFUALT_DAY = 2;

	// Key field Table-1 Category
	public final static String CATEGORY_ID = "categoryid";
	/**
	 * Each key must match the column name in DBAdapter's create statements character for
	 * character, or inserts and updates fail on an unknown column.
	 */
	public final static String CATEGORY_NAME = "categoryname";
	public final static String CATEGORY_ICON = "categoryicon";
	// Key field Table-2 Debt List
	public final static String DEBT_ID = "debtid";
	/**
	 * DebtList also stores CATEGORY_ID as a column, which links each debt to a category row.
	 */
	public final static String DEBT_NAME = "debtname";
	public final static String LOAN_AMOUNT = "loanamount";
	public final static String REMAINING_BALANCE = "remainingbalance";
	public final static String PAYBACK_DATE = "paybackdate";
	public final static String NEXT_DUE_DATE = "nextduedate";
	public final static String INTEREST_RATE = "interestrate";
	public final static String MIN_PAYMENT = "minpayment";
	public final static String DUE_DATE = "duedate";
	public final static String INTRODUCTORY_RATE = "introductoryrate";
	public final static String NOTES = "notes";
	public final static String PRINCIPAL_AMOUNT = "principalamount";
	public final static String INTEREST_AMOUNT = "interestamount";
	/**
	 * Stores the long when value passed to DBAdapter, not a true or false flag; getDebterId looks
	 * debts up by it.
	 */
	public final static String NOTIFICATION_ENABLE = "notificationenable";
	// Key field Table-3 Payee
	public final static String PAYEE_ID = "payeeid";
	/**
	 * Transactions reuses this key for its payee name column, so it stores the name, not PAYEE_ID.
	 */
	public final static String PAYEE_NAME = "payeename";
	public final static String PAYEE_ICON = "payeeicon";
	public final static String PAYEE_MEMO = "payeememo";
	public final static String PAYEE_AMOUNT = "payeeamount";
	// Key field Table-4 Payment
	public final static String PAYMENT_ID = "paymentid";
	/**
	 * Payment rows also reuse DEBT_ID and REMAINING_BALANCE from the debt keys.
	 */
	public final static String PAYMENT_AMOUNT = "paymentamount";
	public final static String PAYMENT_DATE = "paymentdate";
	public final static String PRINCIPAL = "principal";
	public final static String INTEREST = "interest";
	// Key field Table-5 Transactions
	public final static String TRANSACTION_ID = "transactionid";
	/**
	 * Transactions rows combine these with the reused DEBT_ID and PAYEE_NAME keys.
	 */
	public final static String AMOUNT = "amount";
	public final static String DATE = "date";

}
