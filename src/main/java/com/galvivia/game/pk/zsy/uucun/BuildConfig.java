package com.galvivia.game.pk.zsy.uucun;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
