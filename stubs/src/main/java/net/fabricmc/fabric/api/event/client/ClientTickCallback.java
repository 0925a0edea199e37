// Stand-in for Fabric API's client tick event.
package net.fabricmc.fabric.api.event.client;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public interface ClientTickCallback {
    /**
     * Built from a List through this stub's Event constructor, where Fabric API uses
     * EventFactory.createArrayBacked with an array.
     */
    Event<ClientTickCallback> EVENT = new Event<>(listeners -> client -> {
        for (ClientTickCallback listener : listeners) listener.tick(client);
    });

    void tick(class_310 client);
}
