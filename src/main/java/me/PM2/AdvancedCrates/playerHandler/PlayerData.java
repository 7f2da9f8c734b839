package me.PM2.AdvancedCrates.playerHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.Menu;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;

// a player's virtual keys (kept in the player file under "<uuid>.keys.<crate>") and state while opening or editing
public class PlayerData {
    private static final Map<UUID, PlayerData> players = new HashMap<>();

    private final UUID uuid;
    private final HashMap<String, Integer> virtualKeys = new HashMap<>();
    private boolean opening;
    private Location openingAt;
    private Crate activeCrate;
    private Menu menu;
    private boolean opened;
    private boolean claimed;
    private boolean pending;

    private PlayerData(final UUID uuid) {
        this.uuid = uuid;
        final ConfigurationSection keys = MonthlyCrate.playerConfig.getConfigurationSection(uuid + ".keys");
        if (keys != null) {
            keys.getKeys(false).forEach(crate -> this.virtualKeys.put(crate, keys.getInt(crate)));
        }
    }

    public static PlayerData getOrCreate(final MonthlyCrate plugin, final UUID uuid) {
        return players.computeIfAbsent(uuid, PlayerData::new);
    }

    public HashMap<String, Integer> getVirtualKeys() {
        return this.virtualKeys;
    }

    public int getVirtualKeyAmount(final String crate) {
        return this.virtualKeys.getOrDefault(crate, 0);
    }

    public void setVirtualKeyAmount(final String crate, final int amount) {
        this.virtualKeys.put(crate, amount);
        MonthlyCrate.playerConfig.set(this.uuid + ".keys." + crate, amount);
        MonthlyCrate.playerConfig.save();
    }

    public boolean isOpening() {
        return this.opening;
    }

    public void setOpeningAt(final boolean opening, final Location location) {
        this.opening = opening;
        this.openingAt = location;
    }

    // the location of the player's last opening (RerollReward rolls again there)
    public Location getOpeningAt() {
        return this.openingAt;
    }

    public void setActiveCrate(final Crate crate) {
        this.activeCrate = crate;
    }

    public void resetCrate() {
        this.activeCrate = null;
    }

    public Menu getMenu() {
        return this.menu;
    }

    public void setMenu(final Menu menu) {
        this.menu = menu;
    }

    // a preview menu is open
    public boolean isOpened() {
        return this.opened;
    }

    public void setOpened(final boolean opened) {
        this.opened = opened;
    }

    // the reroll menu shown gives its rewards when closed (cleared while one reroll menu passes to the other)
    public boolean isClaimed() {
        return this.claimed;
    }

    public void setClaimed(final boolean claimed) {
        this.claimed = claimed;
    }

    // a reroll menu holds rewards not given yet
    public boolean isPending() {
        return this.pending;
    }

    public void setPending(final boolean pending) {
        this.pending = pending;
    }
}
