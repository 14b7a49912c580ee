/*
 * Holds one transaction as strings. Its own id and its debt's id can only be set; the amount,
 * payee name and date can be set and read, and no value is parsed or checked.
 */
package com.brabelix.model;

/**
 * Plain holder for one transaction row, every field kept as text.
 */
public class TransactionModel {

	private String transactionId;
	private String debtId;
	private String amount;
	private String payeeName;
	private String date;

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public void setDebtId(String debtId) {
		this.debtId = debtId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPayeeName() {
		return payeeName;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
