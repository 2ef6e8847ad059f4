package com.galvivia.game.pk.zsy.anzhi;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
