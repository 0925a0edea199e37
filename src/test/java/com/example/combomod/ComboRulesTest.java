/*
 * Runs the mod in a fresh host process for each test and checks the HUD text that each frame
 * prints, and the history file, against the rules for crediting hits, ending a combo, keeping the
 * best combo and picking colours. Index 0 of frames holds the output before the first frame
 * command, so frames[1] is the first frame.
 */
package com.example.combomod;

import static com.example.combomod.Launcher.HIT;
import static com.example.combomod.Launcher.config;
import static com.example.combomod.Launcher.frames;
import static com.example.combomod.Launcher.read;
import static com.example.combomod.Launcher.repeat;
import static com.example.combomod.Launcher.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** The rules of counting, ending and colouring a combo (ComboManager and ComboHud). */
class ComboRulesTest {

    /**
     * Expected colour of the combo text when the counted hits give half quality; two tests compare
     * against it.
     */
    private static final String HALF_QUALITY = "#FF8E8848";

    @Test
    void hitIsCreditedOnlyOnceALaterTickSeesTheDropOrRemoval() throws Exception {
        String[] frames = frames(run(Launcher.folder("credit"),
                "spawn z 20 3\nspawn w 1 3\nattack z 5\nframe\ntick\nframe\nattack w 5\ntick\nframe\n"));

        // Before any tick the hit is only pending, so the first frame shows no combo, and the tick
        // after it credits x1. w starts with 1 health, so the attack for 5 leaves it removed, and
        // that hit must still count.
        assertFalse(frames[1].contains("Combo x"));
        assertTrue(frames[2].contains("Combo x1"));
        assertTrue(frames[3].contains("Combo x2"), "a removed target counts");
    }

    @Test
    void undamagedHitWaitsThreeTicksAndNonLivingTargetsAreIgnored() throws Exception {
        String[] frames = frames(run(Launcher.folder("pending"), "spawn a 20 3\nspawn b 20 3\nspawn s - 3\n"
                + "attack a 0\ntick 3\nlook 35\nattack a 5\ntick\nframe\nhurt 1\ntick\n"
                + "look 0\nattack b 0\ntick 4\nlook 35\nattack b 5\ntick\nattack s 1\ntick\nframe\n"));

        // frames[1] checks that the zero-damage hit on a, still waiting, was credited once damage
        // came within three ticks. frames[2] checks that b's hit, left waiting for four ticks, was
        // dropped, and that the hit on the non-living s added nothing.
        assertTrue(frames[1].contains("#FF39D353 Combo x1"), "the waiting hit is credited: " + frames[1]);
        assertTrue(frames[2].contains(HALF_QUALITY + " Combo x1"), "the hit was dropped after 3 ticks: " + frames[2]);
    }

    @Test
    void comboEndsOnDamageOrTimeoutAndOnlyTwoOrMoreAreRecorded() throws Exception {
        Path dir = Launcher.folder("end");
        String[] frames = frames(run(dir, "spawn z 100 3\n" + HIT + HIT + "hurt 0\ntick\n" + HIT + "hurt 1\ntick\n"
                + HIT + HIT + HIT + "tick 60\nframe\ntick\nframe\n"));

        // Two hits and then hurt 0 end a combo of 2, so even zero damage ends it. The single hit
        // ended by hurt 1 is not recorded. The last three hits still show 60 ticks after their
        // confirming tick and are gone one tick later, which records 3.
        assertTrue(frames[1].contains("Combo x3"));
        assertFalse(frames[2].contains("Combo x"));
        assertEquals("session=2,3\nallTime=2,3\n", read(config(dir, "combo-mod-history.txt")));
    }

    @Test
    void bestComboIsKeptFor12000Ticks() throws Exception {
        String[] frames = frames(run(Launcher.folder("best"),
                "spawn z 100 3\n" + HIT + HIT + "hurt 1\ntick\ntick 11997\n" + HIT + "frame\ntick\nframe\n"));

        // Counting from the tick that confirms the second hit, Best: 2 is still drawn after 11999
        // more ticks and is gone after 12000.
        assertTrue(frames[1].contains("Best: 2"), frames[1]);
        assertTrue(frames[2].contains("Combo x1") && !frames[2].contains("Best:"), frames[2]);
    }

    @Test
    void qualityComesFromPitchAndDistanceClampedAndSmoothed() throws Exception {
        String[] frames = frames(run(Launcher.folder("quality"), "look -70\nspawn far 20 6\nspawn near 20 3\n"
                + "attack far 1\ntick\nframe\nlook 0\nattack near 1\ntick\nframe\n"));

        assertTrue(frames[1].contains(HALF_QUALITY + " Combo x1"), frames[1]);
        // The exact colour after the second hit is pinned, so any change to how quality is clamped
        // or smoothed shows up here.
        assertTrue(frames[2].contains("#FF70A24C Combo x2"), frames[2]);
    }

    @Test
    void bestColourFollowsTheThresholds() throws Exception {
        String[] frames = frames(run(Launcher.folder("best-colour"),
                "spawn z 100 3\n" + repeat(HIT, 12) + "frame\n" + repeat(HIT, 23) + "frame\n"));

        // 12 hits give the colour of one threshold band; 23 more make 35, which must be drawn in
        // black.
        assertTrue(frames[1].contains("#FF61B11B Best: 12"), frames[1]);
        assertTrue(frames[2].contains("#FF000000 Best: 35"), frames[2]);
    }
}
