package com.uc.wk.uc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
