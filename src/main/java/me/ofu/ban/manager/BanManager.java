package me.ofu.ban.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.ofu.ban.BanPlugin;
import me.ofu.ban.model.BanData;
import me.ofu.ban.storage.BanStorage;

public class BanManager {

    private final Map<UUID, BanData> bans = new HashMap<>();
    private final BanStorage storage;

    public BanManager(BanStorage storage) {
        this.storage = storage;
    }

    public void ban(BanData data) {
        bans.put(data.getUuid(), data);
        storage.saveBan(data);
        BanPlugin.getInstance().getHistoryStorage().saveHistory(data);
    }

    public void unban(UUID uuid) {
        bans.remove(uuid);
        storage.removeBan(uuid);
    }

    public boolean isBanned(UUID uuid) {
        return getBan(uuid) != null;
    }

    public BanData getBan(UUID uuid) {
        BanData ban = storage.getBan(uuid);

        if (ban == null) return null;

        if (ban.getEndTime() != -1 && System.currentTimeMillis() > ban.getEndTime()) {
            unban(uuid);
            return null;
        }

        return ban;
    }

    public BanData getBanById(String id) {
        return storage.getBanById(id);
    }

    public BanStorage getStorage() {
        return storage;
    }
}
