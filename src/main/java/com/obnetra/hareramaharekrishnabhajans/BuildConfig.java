package com.obnetra.hareramaharekrishnabhajans;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
