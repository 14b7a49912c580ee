package com.brabelix.model;

import java.io.Serializable;

/**
 * One month of a payment schedule. Serializable, since the calculators hand lists of it to
 * Amortized in a Bundle.
 */
public class CalculatorModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Months count from 1. At 1 % a month on 1000 with a payment of 500, month 1 has interest 10,
	 * principal 490 and remaining 510.
	 */
	private int month;
	private double payment;
	private double principal;
	private double interest;
	private double remaining;

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public double getPayment() {
		return payment;
	}

	public void setPayment(double payment) {
		this.payment = payment;
	}

	public double getPrincipal() {
		return principal;
	}

	public void setPrincipal(double principal) {
		this.principal = principal;
	}

	public double getInterest() {
		return interest;
	}

	public void setInterest(double interest) {
		this.interest = interest;
	}

	public double getRemaining() {
		return remaining;
	}

	public void setRemaining(double remaining) {
		this.remaining = remaining;
	}
}
