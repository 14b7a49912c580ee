package com.brabelix.BestDebtManager;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
