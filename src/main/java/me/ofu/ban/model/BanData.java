package me.ofu.ban.model;

import java.util.UUID;

public class BanData {

    private final String banId;
    private final UUID uuid;
    private final String playerName;
    private final String reason;
    private final String staff;
    private final long startTime;
    private final long endTime;

    public BanData(String banId, UUID uuid, String playerName, String reason,
                   String staff, long startTime, long endTime) {
        this.banId = banId;
        this.uuid = uuid;
        this.playerName = playerName;
        this.reason = reason;
        this.staff = staff;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getBanId() { return banId; }
    public UUID getUuid() { return uuid; }
    public String getPlayerName() { return playerName; }
    public String getReason() { return reason; }
    public String getStaff() { return staff; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
}
