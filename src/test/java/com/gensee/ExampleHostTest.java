/*
 * Runs ExampleHost.run() with System.out sent to a UTF-8 buffer, restoring the console in finally
 * even if run() throws, then checks the printed text for the finish value and for a download list
 * that names example-vid and Complete.
 */
package com.gensee;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleHostTest {

    @Test
    public void theExamplePrintsWhatTheJsCallbackReceives() throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            new ExampleHost().run();
        } finally {
            System.setOut(console);
        }
        String out = printed.toString("UTF-8");
        assertTrue(out.contains("JS callback receives: {\"type\":\"finish\"}"));
        assertTrue(out.contains("JS callback receives: {\"detail\":\"[{") && out.contains("example-vid") && out.contains("Complete"));
    }
}
