package com.galvivia.game.pk.zsy.ssjj;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
