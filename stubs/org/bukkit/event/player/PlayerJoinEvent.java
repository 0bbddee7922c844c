// Stand-in for the Paper API, which is not served by the registries reached here.
package org.bukkit.event.player;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

public class PlayerJoinEvent {

    private final Player player;
    private Component message;

    public PlayerJoinEvent(Player player, Component message) {
        this.player = player;
        this.message = message;
    }

    public Player getPlayer() {
        return player;
    }

    public Component joinMessage() {
        return message;
    }

    public void joinMessage(Component message) {
        this.message = message;
    }
}
