package com.dalvora.voaenglish;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
