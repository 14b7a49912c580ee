/*
 * Base activity whose creation shows the passcode layout; its resume override only calls the
 * parent's resume.
 */
package com.brabelix.misc;

import android.app.Activity;
import android.os.Bundle;

import com.brabelix.BestDebtManager.R;

/**
 * 
 * Our main class
 * 
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passcode);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
