// Stand-in for the Paper API, which is not served by the registries reached here.
package org.bukkit.event.player;

import net.kyori.adventure.text.Component;

public class PlayerJoinEvent {

    private Component message;

    public PlayerJoinEvent(Component message) {
        this.message = message;
    }

    public Component joinMessage() {
        return message;
    }

    public void joinMessage(Component message) {
        this.message = message;
    }
}
