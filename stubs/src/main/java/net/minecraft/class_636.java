// Stand-in for the client's attack dispatch (host). The mixins' HEAD injectors run first; the
// server's answer to the attack comes from the launcher.
package net.minecraft;

import net.fabricmc.loader.api.FabricLoader;

public class class_636 {
    public void attackEntity(class_1657 player, class_1297 target) {
        FabricLoader.getInstance().callInjectors("net.minecraft.class_636", "attackEntity", player, target);
    }
}
