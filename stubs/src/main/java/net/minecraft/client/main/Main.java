// Stand-in for the game's main class (host): loads the mods, then plays the world, ticks, frames,
// keys and the mouse from commands read on standard input, one a line; '#' begins a comment.
package net.minecraft.client.main;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.client.ClientTickCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_636;

public final class Main {
    private static final int KEY_ESCAPE = 256;

    private Main() {}

    public static void main(String[] args) throws Exception {
        class_310 client = class_310.method_1551();
        class_636 interactionManager = new class_636();
        Map<String, class_1297> entities = new LinkedHashMap<>();
        int mouseX = 0;
        int mouseY = 0;
        FabricLoader.getInstance().loadMods();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            int comment = line.indexOf('#');
            String[] word = (comment < 0 ? line : line.substring(0, comment)).trim().split("\\s+");
            switch (word[0]) {
                case "":
                    break;
                case "spawn": {
                    // spawn takes name, health and distance; '-' for health gives a non-living
                    // entity, and a reused name replaces the old one.
                    class_1297 entity = word[2].equals("-") ? new class_1297() : new class_1309();
                    if (entity instanceof class_1309) ((class_1309) entity).health = Float.parseFloat(word[2]);
                    entity.distance = Float.parseFloat(word[3]);
                    entities.put(word[1], entity);
                    break;
                }
                case "look":
                    client.field_1724.field_5965 = Float.parseFloat(word[1]);
                    break;
                case "attack": {
                    class_1297 target = entities.get(word[1]);
                    float damage = Float.parseFloat(word[2]);
                    interactionManager.attackEntity(client.field_1724, target);
                    // Damage lands after the injectors run, only on living targets and only when
                    // positive; an unknown name gives a null target.
                    if (damage > 0 && target instanceof class_1309) ((class_1309) target).damage(damage);
                    break;
                }
                case "hurt":
                    client.field_1724.damage(Float.parseFloat(word[1]));
                    break;
                case "tick":
                    for (int i = word.length > 1 ? Integer.parseInt(word[1]) : 1; i > 0; i--) {
                        List<class_1297> all = new ArrayList<>(entities.values());
                        all.add(client.field_1724);
                        for (class_1297 entity : all) {
                            // The player is counted too; field_6235 stops at zero.
                            if (entity instanceof class_1309 && ((class_1309) entity).field_6235 > 0) {
                                ((class_1309) entity).field_6235--;
                            }
                        }
                        ClientTickCallback.EVENT.invoker().tick(client);
                    }
                    break;
                case "key": {
                    // Only the first character counts, upper-cased: 'key r' sends 82.
                    int key = word[1].equals("ESC") ? KEY_ESCAPE : Character.toUpperCase(word[1].charAt(0));
                    if (client.field_1755 != null) {
                        client.field_1755.keyPressed(key, 0, 0);
                    } else {
                        for (class_304 binding : KeyBindingHelper.REGISTERED) binding.press(key);
                    }
                    break;
                }
                case "mouse":
                case "click":
                case "scroll":
                    mouseX = Integer.parseInt(word[1]);
                    mouseY = Integer.parseInt(word[2]);
                    // Clicks and scrolls reach nothing without an open screen.
                    if (client.field_1755 == null || word[0].equals("mouse")) break;
                    if (word[0].equals("click")) {
                        client.field_1755.mouseClicked(mouseX, mouseY, word.length > 3 ? Integer.parseInt(word[3]) : 0);
                    } else {
                        client.field_1755.mouseScrolled(mouseX, mouseY, Double.parseDouble(word[3]));
                    }
                    break;
                case "wait":
                    Thread.sleep(Long.parseLong(word[1]));
                    break;
                case "frame":
                    System.out.println("frame");
                    class_332.frame = new BufferedImage(640, 360, BufferedImage.TYPE_INT_ARGB);
                    // The HUD is drawn before any screen, so the screen covers it.
                    class_332.fill(null, 0, 0, 640, 360, 0xFF000000);
                    HudRenderCallback.EVENT.invoker().onHudRender(0f);
                    if (client.field_1755 != null) client.field_1755.render(mouseX, mouseY, 0f);
                    if (word.length > 1) ImageIO.write(class_332.frame, "png", new File(word[1]));
                    break;
                default:
                    System.out.println("unknown command: " + line);
            }
        }
    }
}
