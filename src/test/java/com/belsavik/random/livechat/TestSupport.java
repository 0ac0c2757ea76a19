package com.belsavik.random.livechat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/** Starts the local servers from stubs/ once per test run, and waits for answers from other threads. */
public final class TestSupport {

    private static boolean started;

    private TestSupport() {
    }

    public static synchronized void startServers() throws Exception {
        if (started) {
            return;
        }
        // A server that another sandbox of this run already started keeps serving.
        if (!listening(18080)) {
            server.Backend.start(18080);
        }
        if (!listening(18081)) {
            server.SignalRelay.start(18081);
        }
        if (!listening(18883)) {
            Process broker = new ProcessBuilder("/usr/sbin/mosquitto", "-c", new File("stubs/mosquitto.conf").getAbsolutePath())
                    .redirectErrorStream(true).redirectOutput(new File("target/mosquitto.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
            for (int i = 0; i < 100 && !listening(18883); i++) {
                Thread.sleep(50);
            }
        }
        started = true;
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
