/*
 * Checks the All Time graph window and right-click deletion on the history screen. Each test seeds
 * the history file, drives scroll and click commands, and reads back the printed frames and the
 * rewritten file.
 */
package com.example.combomod;

import static com.example.combomod.Launcher.OPEN_HISTORY;
import static com.example.combomod.Launcher.config;
import static com.example.combomod.Launcher.frames;
import static com.example.combomod.Launcher.read;
import static com.example.combomod.Launcher.repeat;
import static com.example.combomod.Launcher.run;
import static com.example.combomod.Launcher.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** The All Time window and the deletion of points on the history screen. */
class HistoryScreenRulesTest {

    private static final String HINT = "Right-click again to delete";

    @Test
    void allTimeShowsTheNewestEntriesAndClampsTheScroll() throws Exception {
        Path dir = Launcher.folder("window");
        StringBuilder history = new StringBuilder("allTime=1");
        for (int i = 2; i <= 200; i++) history.append(',').append(i);
        write(config(dir, "combo-mod-history.txt"), history + "\n");
        String[] frames = frames(run(dir, OPEN_HISTORY + "frame\nscroll 300 200 -1\nframe\nscroll 300 200 1\nframe\n"
                + repeat("scroll 300 200 1\n", 20) + "frame\n"));

        // With 200 entries the window holds the newest 129 (72-200). A scroll of -1 at the newest
        // end stays put, and each +1 moves back 5 entries (67-195). 21 steps, or 105 entries,
        // would start before 1, so the window stops at 1-129.
        assertTrue(frames[1].contains("72-200 / 200"), frames[1]);
        assertTrue(frames[2].contains("72-200 / 200"), frames[2]);
        assertTrue(frames[3].contains("67-195 / 200"), frames[3]);
        assertTrue(frames[4].contains("1-129 / 200"), frames[4]);
    }

    @Test
    void deleteConfirmationExpiresOrMovesAndDownsampledPointsStay() throws Exception {
        Path dir = Launcher.folder("delete");
        write(config(dir, "combo-mod-history.txt"), "allTime=5,7,9\n");
        String[] frames = frames(run(dir, OPEN_HISTORY + "frame\nclick 329 200 1\nwait 3100\nclick 329 200 1\nframe\n"
                + "click 132 200 1\nclick 329 200 1\nclick 329 200 1\n"));

        // After a 3100 ms wait, the second right-click on the same point only shows the hint
        // again. A click on the point at x 132 moves the confirmation there, so two more clicks at
        // x 329 are needed to delete 7.
        assertTrue(frames[2].contains(HINT), "a click after 3 s only asks again");
        assertEquals("session=\nallTime=5,9\n", read(config(dir, "combo-mod-history.txt")));

        Path sampled = Launcher.folder("delete-downsampled");
        String out = run(sampled, "spawn z 1000 3\n" + repeat("attack z 1\ntick\nattack z 1\ntick\nhurt 0\ntick\n", 132)
                + OPEN_HISTORY + "frame\nclick 329 100 1\nframe\nclick 329 100 1\n");
        // 132 combos of 2 make the session graph downsample its points. Right-clicking one of
        // those points never asks to delete, and all 132 entries stay in the file.
        assertFalse(out.contains(HINT));
        assertTrue(read(config(sampled, "combo-mod-history.txt")).startsWith("session=" + repeat("2,", 131) + "2\n"));
    }
}
