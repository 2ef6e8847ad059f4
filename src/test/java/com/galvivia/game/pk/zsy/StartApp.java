/*
 * Drives the app through one session and prints each step to standard output: the main screen's
 * texts and images, the login dialog's items, pressing the first of them, the login toast, the pay
 * dialog, and the result toast after pressing back. screen and print walk the view tree depth
 * first from the window's decor view.
 */
package com.galvivia.game.pk.zsy;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.view;
import static testsupport.AppDriver.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivia.pay.EPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppDriver;

/**
 * Starts the app under Robolectric with the stand-ins and prints what its screens show
 * (README: "Start the app"; not part of the test run).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver();
        System.out.println("stand-ins on 127.0.0.1:" + app.servers.port() + " (JVM proxy)");
        BrainWarsZsy main = app.launch();
        screen("main screen", main);

        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shownLogin = shadowOf(login);
        System.out.println("== dialog: " + shownLogin.getTitle());
        for (CharSequence item : shownLogin.getItems()) {
            System.out.println("  [" + item + "]");
        }
        System.out.println("-> pressing [" + shownLogin.getItems()[0] + "]");
        shownLogin.clickOnItem(0);
        // waitFor ends as soon as any toast has been shown, which here is the login answer.
        waitFor("login answer", () -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        System.out.println("-> pressing the billing button");
        EPayActivity dialog = app.openPayDialog();
        screen("pay dialog", dialog);
        System.out.println("-> pressing [返回]");
        view(dialog, "dialog_back").performClick();
        // String.valueOf turns a missing toast into the text "null", so the check never throws
        // while waiting.
        waitFor("pay result", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付结果"));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        app.stop();
    }

    private static void screen(String name, Activity a) {
        System.out.println("== " + name + " (" + a.getClass().getSimpleName() + ")");
        print(a.getWindow().getDecorView(), a);
    }

    private static void print(View v, Activity a) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView, a Button included, with empty text falls through; being neither ImageView
        // nor ViewGroup, it prints nothing.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) v).getText());
        } else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            int res = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
            // Any id not above 0 prints ? instead of a resource entry name.
            System.out.println("  image: " + (res > 0 ? a.getResources().getResourceEntryName(res) : "?"));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), a);
            }
        }
    }
}
