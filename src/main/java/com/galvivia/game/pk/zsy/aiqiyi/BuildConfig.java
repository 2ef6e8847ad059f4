package com.galvivia.game.pk.zsy.aiqiyi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
