package com.ixbevan.pay.app;

import android.content.Intent;

/**
 * Answers the game's extension function calls.
 */
public interface IXExtFuncListener {
    void onExtFuncCallback(int funcCode, Intent data);
}
