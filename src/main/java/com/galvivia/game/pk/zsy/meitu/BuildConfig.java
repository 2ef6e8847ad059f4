package com.galvivia.game.pk.zsy.meitu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
