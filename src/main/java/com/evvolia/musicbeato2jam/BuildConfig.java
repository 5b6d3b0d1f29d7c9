package com.evvolia.musicbeato2jam;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
