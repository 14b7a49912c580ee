package com.brabelix.misc;

import android.view.View;

/**
 * Our base class for common attribute
 * 
 * 
 */
public class BaseActivity extends MainActivity implements View.OnClickListener {
	/**
	 * Empty handler so subclasses can override onClick selectively.
	 */
	@Override
	public void onClick(View v) {
	}
}
