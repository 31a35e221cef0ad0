/*
 * Prepares the example game before the SDK starts. It loads the switch JSON from disk into
 * SwitchServer, points VivoAds at that server, records the main activity and builds the SDK from
 * six ad parameters.
 */
package com.jallerel.example;

import android.app.Application;

import com.jallerel.sdk.VivoAds;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The example game's Application: it names its main activity and the switch server, then creates the SDK. */
public class ExampleApp extends Application {
    /**
     * Order: app id, media id, then splash, banner, interstitial and reward ids; tests swap single
     * entries for an empty string.
     */
    public static final String[] PARAMS = {"appid", "mediaid", "splashid", "bannerid", "interid", "rewardid"};

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // The path is relative to the working directory; a missing file aborts onCreate with
            // an UncheckedIOException.
            SwitchServer.json = new String(Files.readAllBytes(Paths.get("stubs/china2.json")));
            VivoAds.JSON_URL = SwitchServer.url();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        VivoAds.TARGET_ACTIVITY = MainActivity.class.getName();
        new VivoAds(this, PARAMS);
    }
}
