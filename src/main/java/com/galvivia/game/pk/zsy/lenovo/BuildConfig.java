package com.galvivia.game.pk.zsy.lenovo;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
