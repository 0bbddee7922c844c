// Stand-in for the Paper API, which is not served by the registries reached here.
package org.bukkit.event.player;

import net.kyori.adventure.text.Component;

public class PlayerQuitEvent {

    private Component message;

    public PlayerQuitEvent(Component message) {
        this.message = message;
    }

    public Component quitMessage() {
        return message;
    }

    public void quitMessage(Component message) {
        this.message = message;
    }
}
