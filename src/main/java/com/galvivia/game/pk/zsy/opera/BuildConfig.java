package com.galvivia.game.pk.zsy.opera;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
