// Stand-in for the Paper API, which is not served by the registries reached here.
package org.bukkit.event.entity;

import net.kyori.adventure.text.Component;

public class PlayerDeathEvent {

    private Component message;

    public PlayerDeathEvent(Component message) {
        this.message = message;
    }

    public Component deathMessage() {
        return message;
    }

    public void deathMessage(Component message) {
        this.message = message;
    }
}
