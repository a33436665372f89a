/*
 * Checks, with no backend, that StartAppActivity comes up as a Cordova shell. Its start URL is the
 * bundled asset page, its content view is a WebView that loaded that URL, and TimePickerPlugin is
 * among the plugin entries Config has read.
 */
package com.zalvovan.cliffordapps.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.apache.cordova.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StartAppActivityTest {

    @Test
    public void startsTheCordovaShellOnTheConfiguredStartPage() {
        StartAppActivity activity = Robolectric.buildActivity(StartAppActivity.class).setup().get();

        assertEquals("file:///android_asset/www/index.html", Config.getStartUrl());
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof WebView);
        assertEquals(Config.getStartUrl(), Shadows.shadowOf((WebView) content).getLastLoadedUrl());
        // The plugin is matched by class name against each entry's pluginClass.
        assertTrue(Config.getPluginEntries().stream()
                .anyMatch(e -> TimePickerPlugin.class.getName().equals(e.pluginClass)));
    }
}
