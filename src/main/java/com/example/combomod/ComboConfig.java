/*
 * Holds the combo counter block's offsets, scale and colors as static state shared by both
 * settings screens, and stores them as key=value lines in the Fabric config directory. load runs
 * once and overwrites defaults with any recognised keys. The setters change memory only, and save
 * rewrites the whole file from the current values. Colors are ARGB ints: alpha is forced to FF on
 * load and dropped on save.
 */
package com.example.combomod;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Настройки положения/размера блока комбо-счётчика и цветов.
 * Хранятся в файле в папке конфигов.
 */
public final class ComboConfig {
    private ComboConfig() {}

    private static final Logger LOGGER = LogManager.getLogger("combo-mod");
    private static final String FILE_NAME = "combo-mod-config.txt";

    public static final int DEFAULT_OFFSET_X = 0;
    public static final int DEFAULT_OFFSET_Y = 20;
    public static final float DEFAULT_SCALE = 1.0f;

    /**
     * These are the slider bounds. load and the setters do not clamp to them, so a hand-edited
     * file can hold values outside these ranges.
     */
    public static final float MIN_SCALE = 0.5f;
    public static final float MAX_SCALE = 2.0f;

    public static final int MIN_OFFSET_X = -150;
    public static final int MAX_OFFSET_X = 150;
    public static final int MIN_OFFSET_Y = -150;
    public static final int MAX_OFFSET_Y = 200;

    private static int offsetX = DEFAULT_OFFSET_X;
    private static int offsetY = DEFAULT_OFFSET_Y;
    private static float scale = DEFAULT_SCALE;

    public static final int DEFAULT_GOOD_COLOR = 0xFF39D353;
    public static final int DEFAULT_BAD_COLOR = 0xFFE33E3E;
    private static int goodColor = DEFAULT_GOOD_COLOR;
    private static int badColor = DEFAULT_BAD_COLOR;

    /** Дефолтные цвета для 6 позиций лучшего комбо, слева направо (мин -> макс). */
    public static final int[] DEFAULT_BEST_COLORS = {
            0xFF8B5A2B, 0xFF2E8B2E, 0xFFAEEA00, 0xFFE33E3E, 0xFF7B0323, 0xFF000000
    };
    /**
     * Cloned so that setBestColor and resetColors write into a separate copy, while
     * DEFAULT_BEST_COLORS keeps the values that resetColors copies back.
     */
    private static final int[] bestColors = DEFAULT_BEST_COLORS.clone();

    public static final int DEFAULT_SESSION_LINE_COLOR = 0xFF39D353;   // зелёная линия Session-пика
    public static final int DEFAULT_ALL_TIME_LINE_COLOR = 0xFFE3A83E;  // оранжевая линия All Time-рекорда
    public static final int DEFAULT_ON_SCREEN_STAR_COLOR = 0xFFFFD700; // жёлтая звезда текущего пика на экране
    public static final int DEFAULT_ALL_TIME_STAR_COLOR = 0xFFB026FF;  // фиолетовая звезда All Time-рекорда

    private static int sessionLineColor = DEFAULT_SESSION_LINE_COLOR;
    private static int allTimeLineColor = DEFAULT_ALL_TIME_LINE_COLOR;
    private static int onScreenStarColor = DEFAULT_ON_SCREEN_STAR_COLOR;
    private static int allTimeStarColor = DEFAULT_ALL_TIME_STAR_COLOR;

    /**
     * Set before the file is read, so every later call returns at once, even if the file was
     * absent or the read failed.
     */
    private static boolean loaded = false;

    /** Читает конфиг с диска при первом обращении. Безопасно вызывать много раз. */
    public static void load() {
        if (loaded) return;
        loaded = true;

        Path path = getFilePath();
        // With no file the defaults stay in place; nothing is created until save runs.
        if (!Files.exists(path)) return;

        try {
            List<String> lines = Files.readAllLines(path, StandardCharsets.UTF_8);
            for (String line : lines) {
                // Lines without '=' are skipped. Only the first '=' splits the line, and key and
                // value are trimmed, so "goodColor = 39D353" still parses.
                int eq = line.indexOf('=');
                if (eq < 0) continue;
                String key = line.substring(0, eq).trim();
                String value = line.substring(eq + 1).trim();
                try {
                    // Unknown keys are ignored, and a key that appears twice keeps its last value.
                    // A malformed number throws NumberFormatException, which skips only this line
                    // and leaves that setting as it was.
                    if (key.equals("hudOffsetX")) offsetX = Integer.parseInt(value);
                    else if (key.equals("hudOffsetY")) offsetY = Integer.parseInt(value);
                    else if (key.equals("hudScale")) scale = Float.parseFloat(value);
                    else if (key.equals("goodColor")) goodColor = parseColor(value);
                    else if (key.equals("badColor")) badColor = parseColor(value);
                    else if (key.equals("sessionLineColor")) sessionLineColor = parseColor(value);
                    else if (key.equals("allTimeLineColor")) allTimeLineColor = parseColor(value);
                    else if (key.equals("onScreenStarColor")) onScreenStarColor = parseColor(value);
                    else if (key.equals("allTimeStarColor")) allTimeStarColor = parseColor(value);
                    else if (key.startsWith("bestColor")) {
                        // Keys are 1-based: bestColor1 fills slot 0 and bestColor6 fills slot 5. A
                        // bare "bestColor" or a non-numeric suffix throws and is skipped, and
                        // indexes outside 0..5 are ignored.
                        int index = Integer.parseInt(key.substring("bestColor".length())) - 1;
                        if (index >= 0 && index < bestColors.length) bestColors[index] = parseColor(value);
                    }
                } catch (NumberFormatException ignored) {
                    // Битая строка — просто пропускаем.
                }
            }
        } catch (IOException e) {
            // readAllLines fails before any line is parsed, so every setting stays at its default;
            // the error is only logged.
            LOGGER.warn("Combo Mod: не удалось прочитать конфиг", e);
        }
    }

    private static int parseColor(String hex) {
        // Parsed as a long so that hex above 7FFFFFFF does not overflow, then an opaque alpha is
        // ORed in. "39D353" gives 0xFF39D353, and "8039D353" also gives 0xFF39D353 because the top
        // byte is forced to FF.
        return ((int) Long.parseLong(hex, 16)) | 0xFF000000;
    }

    private static String formatColor(int color) {
        // Writes only the low 24 bits as six upper-case hex digits: 0xFF39D353 becomes "39D353",
        // which parseColor reads back to the same int.
        return String.format("%06X", color & 0xFFFFFF);
    }

    /** Сохраняет текущие значения на диск. Вызывать при закрытии экрана настроек. */
    public static void save() {
        Path path = getFilePath();
        try {
            // Creates the config directory when missing so that a first save does not fail.
            if (path.getParent() != null) Files.createDirectories(path.getParent());
            List<String> lines = new ArrayList<>();
            lines.add("hudOffsetX=" + offsetX);
            lines.add("hudOffsetY=" + offsetY);
            lines.add("hudScale=" + scale);
            lines.add("goodColor=" + formatColor(goodColor));
            lines.add("badColor=" + formatColor(badColor));
            lines.add("sessionLineColor=" + formatColor(sessionLineColor));
            lines.add("allTimeLineColor=" + formatColor(allTimeLineColor));
            lines.add("onScreenStarColor=" + formatColor(onScreenStarColor));
            lines.add("allTimeStarColor=" + formatColor(allTimeStarColor));
            for (int i = 0; i < bestColors.length; i++) {
                lines.add("bestColor" + (i + 1) + "=" + formatColor(bestColors[i]));
            }
            // CREATE with TRUNCATE_EXISTING replaces the whole file, so any key not written above
            // is dropped from it.
            Files.write(path, lines, StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
        } catch (IOException e) {
            // Failures are only logged; the in-memory values stay either way.
            LOGGER.warn("Combo Mod: не удалось сохранить конфиг", e);
        }
    }

    private static Path getFilePath() {
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }

    /**
     * None of these setters writes to disk; changes persist only when save runs.
     */
    public static int getOffsetX() { return offsetX; }
    public static void setOffsetX(int value) { offsetX = value; }
    public static int getOffsetY() { return offsetY; }
    public static void setOffsetY(int value) { offsetY = value; }
    public static float getScale() { return scale; }
    public static void setScale(float value) { scale = value; }

    public static void resetPosition() { offsetX = DEFAULT_OFFSET_X; offsetY = DEFAULT_OFFSET_Y; }
    public static void resetSize() { scale = DEFAULT_SCALE; }

    public static int getGoodColor() { return goodColor; }
    public static void setGoodColor(int value) { goodColor = value; }
    public static int getBadColor() { return badColor; }
    public static void setBadColor(int value) { badColor = value; }

    /**
     * Returns the array itself, not a copy, so a caller's writes change the stored colors
     * directly.
     */
    public static int[] getBestColors() { return bestColors; }
    public static int getBestColor(int index) { return bestColors[index]; }
    /**
     * index must be 0..5; any other value throws ArrayIndexOutOfBoundsException.
     */
    public static void setBestColor(int index, int value) { bestColors[index] = value; }

    public static int getSessionLineColor() { return sessionLineColor; }
    public static void setSessionLineColor(int value) { sessionLineColor = value; }
    public static int getAllTimeLineColor() { return allTimeLineColor; }
    public static void setAllTimeLineColor(int value) { allTimeLineColor = value; }
    public static int getOnScreenStarColor() { return onScreenStarColor; }
    public static void setOnScreenStarColor(int value) { onScreenStarColor = value; }
    public static int getAllTimeStarColor() { return allTimeStarColor; }
    public static void setAllTimeStarColor(int value) { allTimeStarColor = value; }

    /**
     * Resets colors only; offsets and scale are left alone. The best colors are copied into the
     * existing array rather than replacing it, so a reference taken from getBestColors keeps
     * seeing the current values.
     */
    public static void resetColors() {
        goodColor = DEFAULT_GOOD_COLOR;
        badColor = DEFAULT_BAD_COLOR;
        sessionLineColor = DEFAULT_SESSION_LINE_COLOR;
        allTimeLineColor = DEFAULT_ALL_TIME_LINE_COLOR;
        onScreenStarColor = DEFAULT_ON_SCREEN_STAR_COLOR;
        allTimeStarColor = DEFAULT_ALL_TIME_STAR_COLOR;
        System.arraycopy(DEFAULT_BEST_COLORS, 0, bestColors, 0, bestColors.length);
    }
}
