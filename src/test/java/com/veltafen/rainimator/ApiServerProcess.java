/*
 * Test helper that launches the API server script in a separate JVM and reads the base address it
 * prints as its first output line. It stores that address as APIURL, so AppController.getApiUrl
 * sends all later requests there. idleUntil then runs the Robolectric main looper so that Volley
 * responses are delivered.
 */
package com.veltafen.rainimator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

/** Starts stubs/api/ApiServer.java, the API's stand-in, and points the APIURL setting at it. */
public class ApiServerProcess {

    public static Process start() throws IOException {
        // Port 0 makes the server pick a free port. stderr is merged into stdout, so the first
        // line read is whatever the process prints first.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/api/ApiServer.java", "0").redirectErrorStream(true).start();
        // readLine blocks until the server prints its address, and the server prints only after it
        // starts listening.
        String url = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        RuntimeEnvironment.getApplication().getSharedPreferences("PREF_YBCHN", 0).edit()
                .putString("APIURL", url).commit();
        return server;
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 200 rounds with a 50 ms sleep give the ten-second cap. On timeout it returns without
        // error, and the caller's next assertion reports the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
