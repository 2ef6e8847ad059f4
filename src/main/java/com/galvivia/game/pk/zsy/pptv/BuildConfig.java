package com.galvivia.game.pk.zsy.pptv;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
