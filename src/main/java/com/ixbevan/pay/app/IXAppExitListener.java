package com.ixbevan.pay.app;

import android.app.Activity;

/**
 * Told how the game exits: true to show the game's own exit screen first.
 */
public interface IXAppExitListener {
    void onExit(Activity activity, boolean showGameExitUi);
}
