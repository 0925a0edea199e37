package com.example.combomod;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

/** Starts the mod through the stand-in host's launcher, in a working folder under target/. */
final class Launcher {
    /** A hit on the entity z, confirmed by a tick. */
    static final String HIT = "attack z 1\ntick\n";
    static final String OPEN_HISTORY = "key C\ntick\n";

    private Launcher() {}

    /** A new, empty working folder. */
    static Path folder(String name) throws IOException {
        Path dir = Paths.get("target", "test-work", name).toAbsolutePath();
        if (Files.exists(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Files.createDirectories(dir.resolve("config"));
        return dir;
    }

    static Path config(Path dir, String file) {
        return dir.resolve("config").resolve(file);
    }

    static void write(Path file, String text) throws IOException {
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    /** Feeds the commands to a new launcher process and returns what it printed. */
    static String run(Path dir, String commands) throws Exception {
        Path in = dir.resolve("commands.txt");
        Path out = dir.resolve("out.txt");
        write(in, commands);
        Process process = new ProcessBuilder(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main")
                .directory(dir.toFile())
                .redirectInput(in.toFile())
                .redirectOutput(out.toFile())
                .redirectErrorStream(true)
                .start();
        if (process.waitFor() != 0) throw new AssertionError("launcher failed:\n" + read(out));
        return read(out);
    }

    /** What each frame printed, after what came before the first. */
    static String[] frames(String output) {
        return output.split("frame\n", -1);
    }

    static String repeat(String commands, int times) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < times; i++) sb.append(commands);
        return sb.toString();
    }
}
