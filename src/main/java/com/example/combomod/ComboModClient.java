/*
 * Client entry point. It loads ComboHistoryManager and ComboConfig, then registers a key binding
 * that defaults to GLFW C. It also registers a tick callback and a HUD callback, which renders
 * ComboHud.
 */
package com.example.combomod;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.client.ClientTickCallback;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

public class ComboModClient implements ClientModInitializer {

    public static class_304 openHistoryKey;

    @Override
    public void onInitializeClient() {
        ComboHistoryManager.load();
        ComboConfig.load();

        openHistoryKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.combo-mod.open_history",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_C,
                "key.category.combo-mod"
        ));

        ClientTickCallback.EVENT.register(client -> {
            // Runs before the key check every tick. This call is the only place ComboManager's
            // tick clock advances.
            ComboManager.tick(client);

            // Loops while method_1436 returns true. A ComboHistoryScreen is opened only when
            // client.field_1755 is null.
            while (openHistoryKey.method_1436()) {
                if (client.field_1755 == null) {
                    client.method_1507(new ComboHistoryScreen());
                }
            }
        });

        HudRenderCallback.EVENT.register(tickDelta -> ComboHud.render(class_310.method_1551()));
    }
}
