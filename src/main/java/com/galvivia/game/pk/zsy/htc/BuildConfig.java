package com.galvivia.game.pk.zsy.htc;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
