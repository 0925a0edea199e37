// Stand-in for Fabric API's HUD render event.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public interface HudRenderCallback {
    /**
     * Built from a List through this stub's Event constructor, where Fabric API uses
     * EventFactory.createArrayBacked with an array.
     */
    Event<HudRenderCallback> EVENT = new Event<>(listeners -> tickDelta -> {
        for (HudRenderCallback listener : listeners) listener.onHudRender(tickDelta);
    });

    void onHudRender(float tickDelta);
}
