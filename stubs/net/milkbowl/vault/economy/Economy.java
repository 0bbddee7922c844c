// Stand-in for Vault's Economy with an economy plug-in behind it, not served by the registries reached here:
// balances kept in memory.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

public class Economy {

    private final Map<UUID, Double> balances = new HashMap<>();

    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    public void depositPlayer(OfflinePlayer player, double amount) {
        balances.merge(player.getUniqueId(), amount, Double::sum);
    }

    public void withdrawPlayer(OfflinePlayer player, double amount) {
        depositPlayer(player, -amount);
    }
}
