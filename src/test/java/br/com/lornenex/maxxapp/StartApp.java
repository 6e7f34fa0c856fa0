package br.com.lornenex.maxxapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;

/**
 * The app's start (see README): opens the launcher activity under Robolectric against the school web
 * service stand-in, as on a fresh install, and prints what the first screen shows.
 */
public class StartApp extends RunningApp {

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        System.out.println("Screen " + screen.getClass().getSimpleName() + ", title: "
                + ((AppCompatActivity) screen).getSupportActionBar().getTitle());
        print(screen.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + ": "
                    + (text.length() > 0 ? text.getText() : "(" + text.getHint() + ")"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
