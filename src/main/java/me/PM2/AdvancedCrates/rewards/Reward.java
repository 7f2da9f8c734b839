package me.PM2.AdvancedCrates.rewards;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.config.SimpleConfig;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.listeners.InventoryActionListener$1;
import me.PM2.AdvancedCrates.localevents.PreCrateDropEvent;
import me.PM2.AdvancedCrates.localevents.PreRewardGiveEvent;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

// one reward of a crate, stored in the crate's config under its path
public class Reward implements Comparable<Reward> {
    private final MonthlyCrate plugin;
    private final SimpleConfig config;
    private final String path;
    private SaveableItemBuilder item = new SaveableItemBuilder(XMaterial.STONE);
    private String displayName;
    private double chance;
    private double minAmount;
    private double maxAmount;
    private boolean decimal;
    private boolean enabled = true;
    private List<String> commands = new ArrayList<>();
    private List<String> messages = new ArrayList<>();
    private List<String> broadcasts = new ArrayList<>();

    public Reward(final MonthlyCrate plugin, final SimpleConfig config, final String path) {
        this(plugin, config, path, false);
    }

    // isNew: a reward that is not in the config yet
    public Reward(final MonthlyCrate plugin, final SimpleConfig config, final String path, final boolean isNew) {
        this.plugin = plugin;
        this.config = config;
        this.path = path;
        if (!isNew) {
            load();
        }
    }

    private void load() {
        item.loadFrom(config, path + ".item");
        displayName = config.getString(path + ".name");
        chance = config.getDouble(path + ".chance");
        minAmount = config.getDouble(path + ".min-amount");
        maxAmount = config.getDouble(path + ".max-amount");
        decimal = config.getBoolean(path + ".decimal");
        enabled = config.getBoolean(path + ".give-item", true);
        commands = new ArrayList<>(config.getStringList(path + ".commands"));
        messages = new ArrayList<>(config.getStringList(path + ".messages"));
        broadcasts = new ArrayList<>(config.getStringList(path + ".broadcasts"));
    }

    public void save() {
        item.saveTo(config, path + ".item", false);
        config.set(path + ".name", displayName);
        config.set(path + ".chance", chance);
        config.set(path + ".min-amount", minAmount);
        config.set(path + ".max-amount", maxAmount);
        config.set(path + ".decimal", decimal);
        config.set(path + ".give-item", enabled);
        config.set(path + ".commands", commands);
        config.set(path + ".messages", messages);
        config.set(path + ".broadcasts", broadcasts);
        config.save();
    }

    // gives the item into the inventory, then runs the commands and sends the messages
    public void giveReward(final Player player, final Crate crate, final double amount) {
        giveReward(player, crate, getStack(), amount);
    }

    // as above, with the item as an animation showed it and the amount it rolled into it
    public void giveReward(final Player player, final Crate crate, final ItemStack stack, final double amount) {
        if (!callGiveEvent(player)) {
            return;
        }
        if (enabled) {
            final PreCrateDropEvent event = new PreCrateDropEvent(player, stack, false);
            Bukkit.getPluginManager().callEvent(event);
            if (!event.isCancelled()) {
                Utils.giveItem(player, stack);
            }
        }
        runActions(player, amount);
    }

    // as giveReward, but the item is dropped at the location
    public void throwReward(final Player player, final Location location, final ItemStack stack, final double amount) {
        if (!callGiveEvent(player)) {
            return;
        }
        if (enabled) {
            final PreCrateDropEvent event = new PreCrateDropEvent(player, stack, true);
            Bukkit.getPluginManager().callEvent(event);
            if (!event.isCancelled()) {
                location.getWorld().dropItemNaturally(location, stack);
            }
        }
        runActions(player, amount);
    }

    private boolean callGiveEvent(final Player player) {
        final PreRewardGiveEvent event = new PreRewardGiveEvent(player);
        Bukkit.getPluginManager().callEvent(event);
        return !event.isCancelled();
    }

    private void runActions(final Player player, final double amount) {
        for (final String command : commands) {
            new InventoryActionListener$1(plugin.getInventoryActionListener(), command, player, this, amount).runTask(plugin);
        }
        messages.forEach(message -> Common.tell(player, message));
        broadcasts.forEach(message -> Bukkit.getOnlinePlayers().forEach(online -> Common.tell(online, message)));
    }

    // takes the reward out of every crate; fromFile also deletes it from the config
    public void removeFromCrates(final boolean fromFile) {
        for (final Crate crate : plugin.getCrates()) {
            crate.getRewards().remove(this);
        }
        if (fromFile) {
            config.set(path, null);
            config.save();
        }
    }

    // a copy of the item that is given
    public ItemStack getStack() {
        return item.clone();
    }

    // a separate builder for showing the item, so that its lore can be rewritten
    public ItemBuilder getDisplayBuilder() {
        return new ItemBuilder(getStack());
    }

    public SaveableItemBuilder getDisplayItem() {
        return item;
    }

    // the name set for the reward, null when none is set
    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return displayName != null ? displayName : getKey();
    }

    public String getPath() {
        return path;
    }

    // the last part of the path
    public String getKey() {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    public double getChance() {
        return chance;
    }

    public void setChance(final double chance) {
        this.chance = chance;
    }

    public List<String> getCommands() {
        return commands;
    }

    public void setMessages(final ArrayList<String> messages) {
        this.messages = messages;
    }

    // whether the item itself is given
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    // the amount is a decimal number
    public boolean isDecimal() {
        return decimal;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public double getMinAmount() {
        return minAmount;
    }

    @Override
    public int compareTo(final Reward other) {
        return Double.compare(chance, other.chance);
    }
}
