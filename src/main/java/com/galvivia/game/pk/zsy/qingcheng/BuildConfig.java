package com.galvivia.game.pk.zsy.qingcheng;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
