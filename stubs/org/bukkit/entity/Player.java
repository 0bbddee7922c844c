// Stand-in for the Paper API, which is not served by the registries reached here.
// A player who has joined; inventory and ender chest are lists of item names.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class Player extends OfflinePlayer {

    private final List<String> inventory = new ArrayList<>();
    private final List<String> enderChest = new ArrayList<>();

    public Player(String name) {
        super(name);
    }

    @Override
    public boolean isOnline() {
        return Bukkit.getPlayer(getUniqueId()) == this;
    }

    @Override
    public boolean hasPlayedBefore() {
        return true;
    }

    public List<String> getInventory() {
        return inventory;
    }

    public List<String> getEnderChest() {
        return enderChest;
    }

    public void updateInventory() {
    }

    public void kickPlayer(String message) {
        Bukkit.getServer().kick(this, message);
    }
}
