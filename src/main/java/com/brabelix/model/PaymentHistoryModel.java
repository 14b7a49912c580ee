/*
 * Holds one payment's values as strings: the ids of the payment and of its debt, the amount, the
 * date, how the payment splits into principal and interest, and the balance left. Both ids can
 * only be set, since they have no getter here; the other fields can be set and read back, and none
 * is parsed or checked.
 */
package com.brabelix.model;

/**
 * Plain holder for one payment row, every field kept as text.
 */
public class PaymentHistoryModel {

	private String paymentid;
	private String debtid;
	private String paymentamount;
	private String paymentdate;
	private String principal;
	private String interest;
	private String remainingBalance;

	public void setPaymentid(String paymentid) {
		this.paymentid = paymentid;
	}

	public void setDebtid(String debtid) {
		this.debtid = debtid;
	}

	public String getPaymentamount() {
		return paymentamount;
	}

	public void setPaymentamount(String paymentamount) {
		this.paymentamount = paymentamount;
	}

	public String getPaymentdate() {
		return paymentdate;
	}

	public void setPaymentdate(String paymentdate) {
		this.paymentdate = paymentdate;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getRemainingBalance() {
		return remainingBalance;
	}

	public void setRemainingBalance(String remainingBalance) {
		this.remainingBalance = remainingBalance;
	}
}
