package com.galvivia.game.pk.zsy.sytx;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
