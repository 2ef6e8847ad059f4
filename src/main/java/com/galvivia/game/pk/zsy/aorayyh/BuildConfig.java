package com.galvivia.game.pk.zsy.aorayyh;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
