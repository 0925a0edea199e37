/*
 * Covers each job of the mod end to end. Each test seeds config files in a fresh folder, runs the
 * host with a command script, and checks the printed text lines (position, ARGB colour, string)
 * and the files the mod writes. HUD positions are compared with the default placement of one-digit
 * combo text at x 296, y 200, so offset and scale settings show up as pixel shifts.
 */
package com.example.combomod;

import static com.example.combomod.Launcher.HIT;
import static com.example.combomod.Launcher.OPEN_HISTORY;
import static com.example.combomod.Launcher.config;
import static com.example.combomod.Launcher.read;
import static com.example.combomod.Launcher.run;
import static com.example.combomod.Launcher.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/** One test for each job of the mod, started through the stand-in host's launcher. */
class JobsTest {

    @Test
    void startLoadsSavedStateAndRegistersKeyAndCallbacks() throws Exception {
        Path dir = Launcher.folder("start");
        write(config(dir, "combo-mod-config.txt"), "hudOffsetX=100\n");
        write(config(dir, "combo-mod-history.txt"), "session=3\nallTime=4,5\n");
        String out = run(dir, "spawn z 20 3\n" + HIT + "tick 4\n" + OPEN_HISTORY + "frame\n");

        // hudOffsetX=100 moves the combo text from x 296 to 396. The loaded history leaves only
        // the session graph empty, so No data yet is drawn once.
        assertTrue(out.contains("text 396 200 #FF39D353 Combo x1"), out);
        assertTrue(out.contains("Combo History"), out);
        assertEquals(out.indexOf("No data yet"), out.lastIndexOf("No data yet"), "only the session is empty");
        String lang = read(Paths.get(getClass().getResource("/assets/combo-mod/lang/en_us.json").toURI()));
        assertTrue(lang.contains("\"key.combo-mod.open_history\"") && lang.contains("\"key.category.combo-mod\""));
    }

    @Test
    void confirmedHitsMakeACombo() throws Exception {
        Path dir = Launcher.folder("counting");
        String out = run(dir, "spawn z 20 3\nspawn s - 3\n" + HIT + HIT + "attack s 1\ntick\nframe\nhurt 1\ntick\nframe\n");

        // s has no health, so attacking it adds no hit and the combo stays at 2. hurt 1 then ends
        // the combo, and 2 is written to both lists.
        assertTrue(out.contains("Combo x2"), out);
        assertFalse(Launcher.frames(out)[2].contains("Combo x"), out);
        assertEquals("session=2\nallTime=2\n", read(config(dir, "combo-mod-history.txt")));
    }

    @Test
    void hudShowsComboBestAndFlash() throws Exception {
        String out = run(Launcher.folder("hud"), "frame\nspawn z 20 3\n" + HIT + "frame\ntick 4\nframe\n");

        String[] frames = Launcher.frames(out);
        assertEquals("", frames[1], "nothing without a combo");
        // Right after the hit the text starts at x 291, five pixels left of where it sits four
        // ticks later, because it is drawn larger just after the hit. Best is drawn below the
        // combo text, at x 299, y 210.
        assertTrue(frames[2].contains("text 291 200 #FF39D353 Combo x1"), "larger just after the hit: " + out);
        assertTrue(frames[3].contains("text 296 200 #FF39D353 Combo x1"), out);
        assertTrue(frames[3].contains("text 299 210 #FF8B5A2B Best: 1"), out);
    }

    @Test
    void historyScreenOpensShowsDeletesAndCloses() throws Exception {
        Path dir = Launcher.folder("history-screen");
        write(config(dir, "combo-mod-history.txt"), "allTime=4,5\n");
        String out = run(dir, OPEN_HISTORY + "key ESC\nframe\n" + OPEN_HISTORY + "mouse 526 200\nframe\n"
                + "click 526 200 1\nframe\nclick 526 200 1\nframe\nkey C\nframe\n");

        String[] frames = Launcher.frames(out);
        // OPEN_HISTORY presses C and then ticks, so the screen opens on that tick. Hovering the
        // point at 526,200 shows its entry, Combo: 5, and two right-clicks on it delete that
        // entry, leaving allTime=4.
        assertFalse(frames[1].contains("Combo History"), "Escape closes it");
        assertTrue(frames[2].contains("Session") && frames[2].contains("All Time") && frames[2].contains("Combo: 5"), out);
        assertTrue(frames[3].contains("Right-click again to delete"), out);
        assertTrue(frames[4].contains("Combo: 4") && !frames[4].contains("Combo: 5"), out);
        assertFalse(frames[5].contains("Combo History"), "C closes it");
        assertEquals("session=\nallTime=4\n", read(config(dir, "combo-mod-history.txt")));
    }

    @Test
    void historyIsKeptForTheNextStart() throws Exception {
        Path dir = Launcher.folder("history-kept");
        run(dir, "spawn z 100 3\n" + Launcher.repeat(HIT, 12) + "hurt 1\ntick\n");
        String out = run(dir, OPEN_HISTORY + "frame\nkey ESC\nspawn z 100 3\n" + HIT + HIT + "hurt 1\ntick\n");

        // The first run records 12. At the second start that becomes the previous session, drawn
        // at 112,40 in translucent white. The file then keeps only the new session 2 and appends 2
        // to all time.
        assertTrue(out.contains("text 112 40 #99FFFFFF 12"), "the previous session is drawn behind: " + out);
        assertEquals("session=2\nallTime=12,2\n", read(config(dir, "combo-mod-history.txt")));
    }

    @Test
    void settingsScreenMovesAndScalesTheHud() throws Exception {
        Path dir = Launcher.folder("settings-screen");
        String out = run(dir, "spawn z 20 3\n" + HIT + "tick 4\n" + OPEN_HISTORY + "click 600 15\n"
                + "click 370 50\nclick 320 98\nframe\nclick 250 122\nclick 400 122\nframe\n"
                + "click 320 156\nframe\nkey ESC\nclick 320 190\nframe\n");

        String[] frames = Launcher.frames(out);
        // Click positions assume the host's 640x360 scaled window. After the first clicks the text
        // sits at x 365, and the clicks at y 122 bring it back to the default 296.
        assertTrue(frames[1].contains("text 365 200 #FF39D353 Combo x1"), out);
        assertTrue(frames[2].contains("text 296 200 #FF39D353 Combo x1"), "reset position and size: " + out);
        assertTrue(frames[3].contains("Reset All Colors"), "Colors... opens the colour screen: " + out);
        assertTrue(frames[4].contains("Combo History"), "Done goes back: " + out);
        assertTrue(read(config(dir, "combo-mod-config.txt")).contains("hudOffsetX=0\nhudOffsetY=20\nhudScale=1.0\n"));
    }

    @Test
    void colourScreenCyclesThePalette() throws Exception {
        Path dir = Launcher.folder("colour-screen");
        write(config(dir, "combo-mod-config.txt"), "goodColor=123456\nbadColor=3E8EE3\n");
        String out = run(dir, OPEN_HISTORY + "click 600 15\nclick 320 156\nframe\n"
                + "click 200 45\nclick 400 45\nframe\nclick 320 190\nframe\nclick 320 220\nframe\n");

        String[] frames = Launcher.frames(out);
        // 123456 matches no palette colour, so it is named Custom, while 3E8EE3 is Blue. The saved
        // good colour 39D353 is the same green as the HUD text colour #FF39D353.
        assertTrue(frames[1].contains("Quality: Good: Custom") && frames[1].contains("Quality: Bad: Blue"), out);
        assertTrue(frames[2].contains("Quality: Good: Green") && frames[2].contains("Quality: Bad: Red"), out);
        assertTrue(frames[3].contains("Quality: Bad: Red") && !frames[3].contains("Blue"), "reset: " + out);
        assertTrue(frames[4].contains("Position X"), "Done goes back: " + out);
        assertTrue(read(config(dir, "combo-mod-config.txt")).contains("goodColor=39D353\nbadColor=E33E3E\n"));
    }

    @Test
    void settingsAreKeptAndABrokenLineIsSkipped() throws Exception {
        Path dir = Launcher.folder("settings-kept");
        write(config(dir, "combo-mod-config.txt"), "hudOffsetX=abc\nhudOffsetY=50\nbestColor1=zz\nhudScale=2.0\n");
        String show = "spawn z 20 3\n" + HIT + "tick 4\nframe\n";
        String out = run(dir, show + OPEN_HISTORY + "click 600 15\nclick 320 190\n");

        // hudOffsetX=abc and bestColor1=zz fail to parse and keep their defaults. hudOffsetY=50
        // lowers the text from y 200 to 230, which is 30 below the default offset of 20. Leaving
        // the settings screen rewrites the file with 0 in place of abc.
        assertTrue(out.contains("text 272 230 #FF39D353 Combo x1") && out.contains("#FF8B5A2B Best: 1"), out);
        assertTrue(read(config(dir, "combo-mod-config.txt")).contains("hudOffsetX=0\nhudOffsetY=50\nhudScale=2.0\n"));
        assertTrue(run(dir, show).contains("text 272 230 #FF39D353 Combo x1"), "read again at the next start");
    }
}
