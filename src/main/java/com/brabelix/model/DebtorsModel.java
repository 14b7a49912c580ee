/*
 * Holds one debt record with every value kept as a String, reachable both through the public
 * fields and through matching getter and setter pairs. Its natural ordering looks only at
 * paybackdate and compares it as text, so sorting a list of records orders them by that string,
 * not by parsed dates.
 */
package com.brabelix.model;

public class DebtorsModel implements Comparable<DebtorsModel>{
	
	/**
	 * Fields are public, so callers may set them directly and bypass the setters; none of them is
	 * checked or converted.
	 */
	public String debtid;
	public String debtname;
	public String loanamount;
	public String remainingbalance;
	public String paybackdate;
	public String nextduedate;
	public String interestrate;
	public String minpayment;
	public String duedate;
	public String introductoryrate;
	public String notes;
	public String categoryid;
	public String principalamount;
	public String interestamount;
	public String notificationenable;
		
	public String getDebtid() {
		return debtid;
	}

	public void setDebtid(String debtid) {
		this.debtid = debtid;
	}

	public String getDebtname() {
		return debtname;
	}

	public void setDebtname(String debtname) {
		this.debtname = debtname;
	}

	public String getLoanamount() {
		return loanamount;
	}

	public void setLoanamount(String loanamount) {
		this.loanamount = loanamount;
	}

	public String getRemainingbalance() {
		return remainingbalance;
	}

	public void setRemainingbalance(String remainingbalance) {
		this.remainingbalance = remainingbalance;
	}

	public String getPaybackdate() {
		return paybackdate;
	}

	public void setPaybackdate(String paybackdate) {
		this.paybackdate = paybackdate;
	}

	public String getNextduedate() {
		return nextduedate;
	}

	public void setNextduedate(String nextduedate) {
		this.nextduedate = nextduedate;
	}

	public String getInterestrate() {
		return interestrate;
	}

	public void setInterestrate(String interestrate) {
		this.interestrate = interestrate;
	}

	public String getMinpayment() {
		return minpayment;
	}

	public void setMinpayment(String minpayment) {
		this.minpayment = minpayment;
	}
	

	public String getDuedate() {
		return duedate;
	}

	public void setDuedate(String duedate) {
		this.duedate = duedate;
	}

	public String getIntroductoryrate() {
		return introductoryrate;
	}

	public void setIntroductoryrate(String introductoryrate) {
		this.introductoryrate = introductoryrate;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public String getPrincipalamount() {
		return principalamount;
	}

	public void setPrincipalamount(String principalamount) {
		this.principalamount = principalamount;
	}

	public String getInterestamount() {
		return interestamount;
	}

	public void setInterestamount(String interestamount) {
		this.interestamount = interestamount;
	}

	public String getNotificationenable() {
		return notificationenable;
	}

	public void setNotificationenable(String notificationenable) {
		this.notificationenable = notificationenable;
	}

	/**
	 * Compares paybackdate case-insensitively, character by character, so the result follows date
	 * order only when every date string is written so that text order equals time order (for
	 * example year first with zero padding); otherwise "9" sorts after "10". Both records must
	 * have a non-null paybackdate: a null on either side throws NullPointerException.
	 */
	@Override
	public int compareTo(DebtorsModel another) {
		return paybackdate.compareToIgnoreCase(another.paybackdate);
	}
}
