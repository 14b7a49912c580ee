/*
 * Shows the passcode layout by calling setContentView directly rather than filling the tabcontent
 * container, and marks the settings tab item as selected.
 */
package com.brabelix.settings;

import android.os.Bundle;

import com.brabelix.BestDebtManager.R;
import com.brabelix.misc.TabMain;

public class TurnOnPasscode extends TabMain
{

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.passcode);

        llSettings.setBackgroundResource(R.drawable.button_hover);
        llDebtManager.setBackgroundDrawable(null);
        llHelp.setBackgroundDrawable(null);
    }

}
