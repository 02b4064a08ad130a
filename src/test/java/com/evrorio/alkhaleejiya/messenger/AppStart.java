package com.evrorio.alkhaleejiya.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, as its user starts it: the launcher opens SplashScreenActivity, and each screen
 * the app opens after it is followed and printed with the texts it shows. Run by the README's
 * start command, not by the test run.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = launch(SplashScreenActivity.class, launcher);
        print(activity);
        for (int i = 0; i < 5; i++) {
            Intent next = null;
            for (int wait = 0; wait < 500 && next == null; wait++) {
                waitFor(() -> true);
                Thread.sleep(10);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // A permission request is not a screen of the app
            if (next == null || next.getComponent() == null)
                break;
            activity = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            print(activity);
        }
    }

    private static void print(Activity activity) {
        System.out.println("\n== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished, opened the next screen)" : ""));
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof EditText)
            System.out.println("  [" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
