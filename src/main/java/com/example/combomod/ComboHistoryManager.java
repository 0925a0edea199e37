/*
 * Keeps combo counts in three static lists (this session, the session saved before this start, and
 * all time) and mirrors the current session and all time into a key=value text file in the
 * loader's config folder. load fills the previous-session and all-time lists from that file, and
 * it must run once before any recordCombo. load appends without clearing, so a second call doubles
 * the entries. A save before load would overwrite the stored all-time values. Every recordCombo
 * and every removal rewrites the whole file through save.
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
 * История комбо: текущая сессия, прошлая сессия и всё время.
 * Хранится в файле в папке конфигов и переписывается при каждом изменении.
 */
public final class ComboHistoryManager {
    private ComboHistoryManager() {}

    private static final Logger LOGGER = LogManager.getLogger("combo-mod");
    private static final String FILE_NAME = "combo-mod-history.txt";

    private static final List<Integer> sessionHistory = new ArrayList<>();
    private static final List<Integer> previousSessionHistory = new ArrayList<>();
    private static final List<Integer> allTimeHistory = new ArrayList<>();

    /** Читает историю с диска: сохранённая сессия становится прошлой. */
    public static void load() {
        Path path = getFilePath();
        if (!Files.exists(path)) return;

        try {
            // Each line is split at its first '=' and the key is trimmed. Lines without '=' and
            // unknown keys are skipped, and a repeated key appends to the same list. For example,
            // "session=3" puts 3 in the previous session, not the current one.
            for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                int eq = line.indexOf('=');
                if (eq < 0) continue;
                String key = line.substring(0, eq).trim();
                if (key.equals("session")) parseInto(line.substring(eq + 1), previousSessionHistory);
                else if (key.equals("allTime")) parseInto(line.substring(eq + 1), allTimeHistory);
            }
        } catch (IOException e) {
            LOGGER.warn("Combo Mod: не удалось прочитать историю", e);
        }
    }

    private static void parseInto(String value, List<Integer> target) {
        // A value such as " 4,x,5" yields 4 and 5. An empty value splits into one empty part,
        // which fails to parse, so "session=" leaves the list empty.
        for (String part : value.split(",")) {
            try {
                target.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException ignored) {
                // Битое значение — просто пропускаем.
            }
        }
    }

    private static void save() {
        Path path = getFilePath();
        try {
            if (path.getParent() != null) Files.createDirectories(path.getParent());
            List<String> lines = new ArrayList<>();
            // The current session is written under session, so after the first save of a new start
            // the previous session lives only in memory. A file holding session=3 reads session=2
            // after recordCombo(2).
            lines.add("session=" + join(sessionHistory));
            lines.add("allTime=" + join(allTimeHistory));
            Files.write(path, lines, StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
        } catch (IOException e) {
            LOGGER.warn("Combo Mod: не удалось сохранить историю", e);
        }
    }

    private static String join(List<Integer> values) {
        StringBuilder sb = new StringBuilder();
        for (int v : values) {
            if (sb.length() > 0) sb.append(',');
            sb.append(v);
        }
        return sb.toString();
    }

    private static Path getFilePath() {
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }

    public static void recordCombo(int combo) {
        sessionHistory.add(combo);
        allTimeHistory.add(combo);
        save();
    }

    /**
     * These return the live lists, so a caller that changes one changes the state without a save.
     */
    public static List<Integer> getSessionHistory() { return sessionHistory; }
    public static List<Integer> getPreviousSessionHistory() { return previousSessionHistory; }
    public static List<Integer> getAllTimeHistory() { return allTimeHistory; }

    /**
     * remove(int) removes by position, not by value. An index out of range throws before save
     * runs, so the file stays unchanged.
     */
    public static void removeSessionEntryAt(int index) {
        sessionHistory.remove(index);
        save();
    }

    public static void removeAllTimeEntryAt(int index) {
        allTimeHistory.remove(index);
        save();
    }
}
