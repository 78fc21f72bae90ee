package com.calrania.xtxj.jh;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
