package net.torlevo.android.player;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaBitRate;
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaOutputMode;
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaResource;
import net.torlevo.android.player.business.scene.common.model.vo.PLVMediaRoute;
import net.torlevo.android.player.core.api.vo.PLVMediaDataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Media files the decoder stand-in reads, and waiting on the main looper. */
public final class PlayerTestMedia {

    /**
     * The ids 0 and 1 are what tell HD from SD, and LINE_1 from LINE_2.
     */
    public static final PLVMediaBitRate HD = new PLVMediaBitRate(0, "HD");
    public static final PLVMediaBitRate SD = new PLVMediaBitRate(1, "SD");
    public static final PLVMediaRoute LINE_1 = new PLVMediaRoute(0, "line 1");
    public static final PLVMediaRoute LINE_2 = new PLVMediaRoute(1, "line 2");

    /** A media file of the given length (ms); a video track when width and height are above 0. */
    public static String media(long duration, int width, int height) throws IOException {
        File file = File.createTempFile("media", ".txt");
        // Tests create many of these files, so they are removed when the JVM exits.
        file.deleteOnExit();
        // Each file holds three key=value lines. For example, media(5000, 640, 360) writes
        // duration=5000, width=640 and height=360. A width or height of 0 means no video track.
        Files.write(file.toPath(), ("duration=" + duration + "\nwidth=" + width + "\nheight=" + height + "\n").getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    public static PLVMediaResource.Stream stream(PLVMediaBitRate bitRate, PLVMediaRoute route, PLVMediaOutputMode mode, String path) {
        return new PLVMediaResource.Stream(bitRate, route, mode, new PLVMediaDataSource(path));
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until the condition holds (sources are opened and progress polled on other
     * threads); a value not posted yet (null unboxed) counts as not yet.
     */
    public static void waitFor(BooleanSupplier condition) {
        // 300 rounds with a 10 ms sleep each give other threads roughly 3 s of wall time before
        // the test fails.
        for (int i = 0; i < 300; i++) {
            // Queued main-looper work runs before each check, since results are posted there.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (NullPointerException notYet) {
                // keep waiting
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    private PlayerTestMedia() {
    }
}
