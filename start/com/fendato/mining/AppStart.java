package com.fendato.mining;

import android.view.Gravity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start, not a test: Robolectric is the Android host that launches MainActivity, then this
 * plays the web page. Each line of the file named by -Dcalls is the options of Bridge.callNative,
 * or "menu" for the user choosing the privacy options item.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Page page = new Page();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            System.out.println("> " + line);
            if (line.equals("menu")) {
                activity.onOptionsItemSelected(Page.privacyItem(activity));
                System.out.println("  replies: " + page.replies());
            } else {
                System.out.println("  replies: " + page.call(line));
            }
            System.out.println("  latest toast: " + ShadowToast.getTextOfLatestToast()
                    + "\n  banner: " + (Page.banner().getVisibility() == View.VISIBLE ? "visible" : "hidden")
                    + (Page.bannerGravity() == Gravity.TOP ? ", top" : ", bottom")
                    + "\n  privacy item visible: " + Page.privacyItem(activity).isVisible());
        }
    }
}
