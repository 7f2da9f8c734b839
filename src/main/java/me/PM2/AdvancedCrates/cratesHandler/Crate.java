/*
 * Keeps one crate's settings, reward pools, block locations and openings in progress, mirrored to
 * its own SimpleConfig. The constructor loads every key unless the crate is new, then builds the
 * hologram handler, preview handler and reward displayer from the loaded state. save writes the
 * fields back and then saves the file. Getters return the fields themselves, not copies, so edits
 * to the setting lists are what save later writes. pickReward draws from the main pool by weighted
 * chance, calculateChance reports a reward's share of the same weights, and finishOpening clears
 * one opening from the per-player map and from MonthlyCrate's static location collections.
 */
package me.PM2.AdvancedCrates.cratesHandler;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.config.SimpleConfig;
import me.PM2.AdvancedCrates.gui.CrateRewards;
import me.PM2.AdvancedCrates.gui.displaymenu.DisplayMode;
import me.PM2.AdvancedCrates.gui.displaymenu.PreviewHandler;
import me.PM2.AdvancedCrates.gui.displaymenu.RewardDisplayer;
import me.PM2.AdvancedCrates.hologramHandler.HologramHandler;
import me.PM2.AdvancedCrates.hologramHandler.LegacyHolograms;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.particles.ParticleData;
import me.PM2.AdvancedCrates.rewards.ItemBuilder;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.rewards.SaveableItemBuilder;
import me.PM2.AdvancedCrates.utils.ItemsAdderEntity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

// a crate, stored in its own file (the keys below are this class's own format)
public class Crate {
    /**
     * The crate's id; the display name falls back to it, and runRewardActions passes it on.
     */
    private final String name;
    /**
     * Read by load and written by save; the same object is handed to every Reward built in load.
     */
    private final SimpleConfig config;
    /**
     * Passed into each Reward and ParticleData built in load, and returned by getMonthlyCrate.
     */
    private final MonthlyCrate plugin;
    private String displayName;
    /**
     * Inventory size, kept at 27 when the key is missing.
     */
    private int size = 27;
    /**
     * Starts as a chest; load replaces it from the "item" section through loadFrom.
     */
    private final SaveableItemBuilder crateItem = new SaveableItemBuilder(XMaterial.CHEST);
    private final SaveableItemBuilder keyItem = new SaveableItemBuilder(XMaterial.TRIPWIRE_HOOK);
    /**
     * All four key match flags default to true both here and in load, so a new crate and an old
     * file without these keys agree.
     */
    private boolean keyNameCheck = true;
    private boolean keyLoreCheck = true;
    private boolean keyEnchantCheck = true;
    private boolean keyFlagCheck = true;
    private boolean requiresKey = true;
    /**
     * Keys used per opening, 1 when unset.
     */
    private int keysPerOpen = 1;
    private boolean massOpen;
    private boolean quickOpen;
    /**
     * An empty string, not null, when no type is set; getOpeningType returns it as is.
     */
    private String animation = "";
    private int animationSpeed;
    private int animationRepeat;
    private boolean animationLooping;
    private int animationRows;
    /**
     * Null when the key is absent or names no Material, since Material.getMaterial returns null
     * for an unknown name.
     */
    private Material animationBlock;
    private String animationValue;
    private boolean animationReversed;
    private double animationHeight;
    private String blockMode = "";
    private int specialFreeSlotsNeeded;
    private int freeSlotsNeeded;
    /**
     * Default 8, kept when the file has no radius.
     */
    private int radius = 8;
    private boolean reroll;
    private boolean decimals;
    private boolean uniqueRewards;
    /**
     * 1 when unset.
     */
    private int rewardAmount = 1;
    private boolean previewEnabled = true;
    private boolean displayEnabled;
    /**
     * Read once in the constructor to choose which RewardDisplayer create returns.
     */
    private DisplayMode displayMode = DisplayMode.SIMPLE;
    private String displayTitle = "";
    private List<String> permissions = new ArrayList<>();
    private List<String> openSounds = new ArrayList<>();
    private List<String> hologramLines = new ArrayList<>();
    private List<String> displayContent = new ArrayList<>();
    private List<String> entries = new ArrayList<>();
    private List<String> commands = new ArrayList<>();
    private List<String> messages = new ArrayList<>();
    private List<String> broadcastMessages = new ArrayList<>();
    /**
     * The main pool for pickReward and calculateChance, filled from the section above
     * CrateRewards.rewardsPath().
     */
    private final List<Reward> rewards = new ArrayList<>();
    private final List<Reward> bonusRewards = new ArrayList<>();
    /**
     * The key is a group's permission list and the value its rewards; list keys compare by
     * contents, so two groups with equal permission lists end up as one entry.
     */
    private final Map<List<String>, List<Reward>> guaranteedRewards = new HashMap<>();
    private final Map<List<String>, List<Reward>> permissionRewards = new HashMap<>();
    /**
     * Raw lists in the layout given at getRewardActions, keyed by the action's section name.
     */
    private final HashMap<String, List> rewardActions = new HashMap<>();
    private final List<Location> locations = new ArrayList<>();
    private final List<Location> particleLocations = new ArrayList<>();
    private final List<Location> blockLocations = new ArrayList<>();
    private final List<Location> hologramLocations = new ArrayList<>();
    /**
     * Per player UUID, the block locations being opened; getOpenCount sums these sets and
     * finishOpening removes from them.
     */
    private final HashMap<UUID, Set<Location>> playerLocations = new HashMap<>();
    private final HashMap<UUID, Set<Location>> openedLocations = new HashMap<>();
    private final Map<String, ItemsAdderEntity> itemsAdderEntities = new ConcurrentHashMap<>();
    private final List<ParticleData> particles = new ArrayList<>();
    private final LocationTracker tracker = new LocationTracker();
    private final HologramHandler hologramHandler;
    private final PreviewHandler previewHandler;
    /**
     * Not final; built from displayMode at the end of the constructor.
     */
    private RewardDisplayer rewardDisplayer;

    /**
     * isNew skips load, so a new crate keeps the field defaults and its display name stays equal
     * to name.
     */
    public Crate(final String name, final SimpleConfig config, final MonthlyCrate plugin, final boolean isNew) {
        this.name = name;
        this.config = config;
        this.plugin = plugin;
        this.displayName = name;
        // load must come first, because displayMode, read there, picks the displayer built below,
        // and the handlers receive an already loaded crate.
        if (!isNew) {
            this.load();
        }
        this.hologramHandler = new HologramHandler(this);
        this.previewHandler = new PreviewHandler(this);
        this.rewardDisplayer = this.displayMode.create(this);
        // reload runs right after the displayer is made, with every field already loaded.
        this.rewardDisplayer.reload();
    }

    /**
     * Bukkit's typed getters return 0, false, null or an empty list for a missing key unless a
     * default is given. Keys read without a default fall to those values, and the defaults given
     * here match the field initializers.
     */
    private void load() {
        // Falls back to the id, the same value the constructor set just before.
        this.displayName = this.config.getString("display-name", this.name);
        // The default is the current field value, 27.
        this.size = this.config.getInt("size", this.size);
        this.crateItem.loadFrom(this.config, "item");
        this.keyItem.loadFrom(this.config, "key.item");
        this.keyNameCheck = this.config.getBoolean("key.match-name", true);
        this.keyLoreCheck = this.config.getBoolean("key.match-lore", true);
        this.keyEnchantCheck = this.config.getBoolean("key.match-enchantments", true);
        this.keyFlagCheck = this.config.getBoolean("key.match-flags", true);
        this.requiresKey = this.config.getBoolean("key.required", true);
        // Default 1, the same as the field.
        this.keysPerOpen = this.config.getInt("key.per-open", 1);
        this.massOpen = this.config.getBoolean("mass-open");
        this.quickOpen = this.config.getBoolean("quick-open");
        this.animation = this.config.getString("animation.type", "");
        // A missing animation.speed, for example, gives 0.
        this.animationSpeed = this.config.getInt("animation.speed");
        this.animationRepeat = this.config.getInt("animation.repeat");
        this.animationLooping = this.config.getBoolean("animation.looping");
        this.animationRows = this.config.getInt("animation.rows");
        // contains is checked first, so a missing key never reaches getMaterial.
        this.animationBlock = this.config.contains("animation.block") ? Material.getMaterial(this.config.getString("animation.block")) : null;
        // May be null when the key is missing.
        this.animationValue = this.config.getString("animation.value");
        this.animationReversed = this.config.getBoolean("animation.reversed");
        this.animationHeight = this.config.getDouble("animation.height");
        this.blockMode = this.config.getString("block-mode", "");
        // Both free-slot counts are 0 when unset.
        this.specialFreeSlotsNeeded = this.config.getInt("free-slots.special");
        this.freeSlotsNeeded = this.config.getInt("free-slots.default");
        this.radius = this.config.getInt("radius", this.radius);
        this.reroll = this.config.getBoolean("reroll");
        this.decimals = this.config.getBoolean("decimals");
        this.uniqueRewards = this.config.getBoolean("unique-rewards");
        this.rewardAmount = this.config.getInt("reward-amount", 1);
        this.previewEnabled = this.config.getBoolean("preview.enabled", true);
        this.displayEnabled = this.config.getBoolean("display.enabled");
        // Stored as the enum name; a name that is not a DisplayMode constant makes valueOf throw
        // IllegalArgumentException, and the constructor fails.
        this.displayMode = DisplayMode.valueOf(this.config.getString(RewardDisplayer.modeKey(), DisplayMode.SIMPLE.name()));
        this.displayTitle = this.config.getString(RewardDisplayer.titleKey(), "");
        // Missing list keys give empty lists, replacing the initial empty lists.
        this.permissions = this.config.getStringList("permissions");
        this.openSounds = this.config.getStringList("open-sounds");
        this.hologramLines = this.config.getStringList("hologram");
        // Only direct child keys are walked, and their names are not kept, because save rewrites
        // the particles under 0, 1, 2 and so on.
        final ConfigurationSection particleSection = this.config.getConfigurationSection("particles");
        if (particleSection != null) {
            particleSection.getKeys(false).forEach(key -> this.particles.add(ParticleData.loadConfig(this.plugin, this.config, "particles." + key + ".data",
                    this.config.getString("particles." + key + ".prefix"), this.config.getBoolean("particles." + key + ".relative"), this)));
        }
        this.displayContent = this.config.getStringList("display.lines");
        this.entries = this.config.getStringList("entries");
        this.commands = this.config.getStringList("commands");
        this.messages = this.config.getStringList("messages");
        this.broadcastMessages = this.config.getStringList("broadcasts");
        // where CrateRewards and DragAndDrop add them: that path + the reward's name (Reward.getKey: after the last '.')
        final String rewardsPath = CrateRewards.rewardsPath();
        // The parent section of rewardsPath is everything before its last dot, so "a.b.c" gives
        // "a.b"; a path without a dot makes substring throw.
        this.loadRewards(rewardsPath.substring(0, rewardsPath.lastIndexOf('.')), this.rewards);
        this.loadRewards("bonus-rewards", this.bonusRewards);
        // Guaranteed and permission groups share one layout: each child has a permissions list and
        // a rewards section.
        this.loadGroups("guaranteed-rewards", this.guaranteedRewards);
        this.loadGroups("permission-rewards", this.permissionRewards);
        final ConfigurationSection actions = this.config.getConfigurationSection("actions");
        if (actions != null) {
            for (final String key : actions.getKeys(false)) {
                final String path = "actions." + key + ".";
                // Missing lists come back empty, max and min default to the string "0" and
                // permission to "", so every entry has all five parts.
                this.rewardActions.put(key, Arrays.asList(this.config.getStringList(path + "commands"), this.config.getStringList(path + "messages"),
                        this.config.getStringList(path + "broadcasts"), Arrays.asList(this.config.getString(path + "max", "0"), this.config.getString(path + "min", "0")),
                        Arrays.asList(this.config.getString(path + "permission", ""))));
            }
        }
    }

    /**
     * Appends one Reward per direct child key, built from the full path "path.key"; a missing
     * section leaves the list as it was.
     */
    private void loadRewards(final String path, final List<Reward> list) {
        final ConfigurationSection section = this.config.getConfigurationSection(path);
        if (section != null) {
            section.getKeys(false).forEach(key -> list.add(new Reward(this.plugin, this.config, path + "." + key)));
        }
    }

    // each group: a permission list and its rewards
    private void loadGroups(final String path, final Map<List<String>, List<Reward>> groups) {
        final ConfigurationSection section = this.config.getConfigurationSection(path);
        if (section != null) {
            for (final String key : section.getKeys(false)) {
                final List<Reward> list = new ArrayList<>();
                this.loadRewards(path + "." + key + ".rewards", list);
                groups.put(this.config.getStringList(path + "." + key + ".permissions"), list);
            }
        }
    }

    /**
     * Mirrors load key for key, and config.save runs last, after every Reward::save.
     */
    public void save() {
        this.config.set("display-name", this.displayName);
        this.config.set("size", this.size);
        this.crateItem.saveTo(this.config, "item", false);
        this.keyItem.saveTo(this.config, "key.item", false);
        this.config.set("key.match-name", this.keyNameCheck);
        this.config.set("key.match-lore", this.keyLoreCheck);
        this.config.set("key.match-enchantments", this.keyEnchantCheck);
        this.config.set("key.match-flags", this.keyFlagCheck);
        this.config.set("key.required", this.requiresKey);
        this.config.set("key.per-open", this.keysPerOpen);
        this.config.set("mass-open", this.massOpen);
        this.config.set("quick-open", this.quickOpen);
        this.config.set("animation.type", this.animation);
        this.config.set("animation.speed", this.animationSpeed);
        this.config.set("animation.repeat", this.animationRepeat);
        this.config.set("animation.looping", this.animationLooping);
        this.config.set("animation.rows", this.animationRows);
        // Setting null removes the key in Bukkit's configuration, and load's contains check then
        // gives null again.
        this.config.set("animation.block", this.animationBlock == null ? null : this.animationBlock.name());
        this.config.set("animation.value", this.animationValue);
        this.config.set("animation.reversed", this.animationReversed);
        this.config.set("animation.height", this.animationHeight);
        this.config.set("block-mode", this.blockMode);
        this.config.set("free-slots.special", this.specialFreeSlotsNeeded);
        this.config.set("free-slots.default", this.freeSlotsNeeded);
        this.config.set("radius", this.radius);
        this.config.set("reroll", this.reroll);
        this.config.set("decimals", this.decimals);
        this.config.set("unique-rewards", this.uniqueRewards);
        this.config.set("reward-amount", this.rewardAmount);
        this.config.set("preview.enabled", this.previewEnabled);
        this.config.set("display.enabled", this.displayEnabled);
        // Written by enum name so that load's valueOf reads it back.
        this.config.set(RewardDisplayer.modeKey(), this.displayMode.name());
        this.config.set(RewardDisplayer.titleKey(), this.displayTitle);
        this.config.set("permissions", this.permissions);
        this.config.set("open-sounds", this.openSounds);
        this.config.set("hologram", this.hologramLines);
        // The whole particles section is cleared first so particles removed since loading leave no
        // stale entries. Each remaining particle is then written under its index, so three
        // particles loaded under "x", "y" and "z" come back as "0", "1" and "2".
        this.config.set("particles", null);
        for (int i = 0; i < this.particles.size(); i++) {
            this.config.set("particles." + i + ".prefix", this.particles.get(i).getPrefix());
            this.config.set("particles." + i + ".relative", this.particles.get(i).isRelative());
            this.particles.get(i).saveConfig(this.config, "particles." + i + ".data");
        }
        this.config.set("display.lines", this.displayContent);
        this.config.set("entries", this.entries);
        this.config.set("commands", this.commands);
        this.config.set("messages", this.messages);
        this.config.set("broadcasts", this.broadcastMessages);
        // Rewards in all four pools save themselves before the file is written.
        this.rewards.forEach(Reward::save);
        this.bonusRewards.forEach(Reward::save);
        this.guaranteedRewards.values().forEach(list -> list.forEach(Reward::save));
        this.permissionRewards.values().forEach(list -> list.forEach(Reward::save));
        // An IOException here is printed by SimpleConfig, not thrown to the caller.
        this.config.save();
    }

    public MonthlyCrate getMonthlyCrate() {
        return this.plugin;
    }

    public String getName() {
        return this.name;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public void setSize(final int size) {
        this.size = size;
    }

    /**
     * Only the builder's item stack is passed on; the builder itself is not kept.
     */
    public void setItem(final ItemBuilder item) {
        this.crateItem.setItemStack(item.getItemStack());
    }

    public SimpleConfig getConfig() {
        return this.config;
    }

    public SaveableItemBuilder getKeyItem() {
        return this.keyItem;
    }

    public SaveableItemBuilder getCrateItem() {
        return this.crateItem;
    }

    public boolean getKeyNameCheck() {
        return this.keyNameCheck;
    }

    public boolean getKeyLoreCheck() {
        return this.keyLoreCheck;
    }

    public boolean getKeyEnchantCheck() {
        return this.keyEnchantCheck;
    }

    public boolean getKeyFlagCheck() {
        return this.keyFlagCheck;
    }

    public boolean requiresKey() {
        return this.requiresKey;
    }

    public int getKeysPerOpen() {
        return this.keysPerOpen;
    }

    public boolean allowsMassOpen() {
        return this.massOpen;
    }

    public boolean allowsQuickOpen() {
        return this.quickOpen;
    }

    // the animation id the editor set
    public String getOpeningType() {
        return this.animation;
    }

    public String getBlockMode() {
        return this.blockMode;
    }

    public int getSpecialFreeSlotsNeeded() {
        return this.specialFreeSlotsNeeded;
    }

    public int getFreeSlotsNeeded() {
        return this.freeSlotsNeeded;
    }

    public List<String> getPermissions() {
        return this.permissions;
    }

    public double getAnimationHeight() {
        return this.animationHeight;
    }

    public List<String> getOpenSounds() {
        return this.openSounds;
    }

    public void setAnimation(final String animation) {
        this.animation = animation;
    }

    public void setAnimationSpeed(final int speed) {
        this.animationSpeed = speed;
    }

    public void setAnimationRepeat(final int repeat) {
        this.animationRepeat = repeat;
    }

    public void setAnimationLooping(final boolean looping) {
        this.animationLooping = looping;
    }

    public void setAnimationRows(final int rows) {
        this.animationRows = rows;
    }

    public void setAnimationBlock(final Material block) {
        this.animationBlock = block;
    }

    public void setAnimationValue(final String value) {
        this.animationValue = value;
    }

    public void setAnimationReversed(final boolean reversed) {
        this.animationReversed = reversed;
    }

    /**
     * Returns the live list, not a copy; save writes none of the four location lists.
     */
    public List<Location> getLocations() {
        return this.locations;
    }

    public List<Location> getParticleLocations() {
        return this.particleLocations;
    }

    public List<Location> getBlockLocations() {
        return this.blockLocations;
    }

    public List<Location> getHologramLocations() {
        return this.hologramLocations;
    }

    // the locations each player is opening
    public HashMap<UUID, Set<Location>> getPlayerLocations() {
        return this.playerLocations;
    }

    /**
     * This class never changes the map; finishOpening clears MonthlyCrate.openedLocations instead.
     */
    public HashMap<UUID, Set<Location>> getOpenedLocations() {
        return this.openedLocations;
    }

    public Map<String, ItemsAdderEntity> getItemsAdderEntities() {
        return this.itemsAdderEntities;
    }

    // the opening at this location is over: the player sees the crate again and the location is free
    public void finishOpening(final Player player, final Location location) {
        // The set is null when the player has no entry. An emptied set is left in the map, which
        // getOpenCount tolerates because it adds sizes.
        final Set<Location> opening = this.playerLocations.get(player.getUniqueId());
        if (opening != null) {
            opening.remove(location);
        }
        // Both static collections are cleared for the location, whoever opened it.
        MonthlyCrate.openingLocations.remove(location);
        MonthlyCrate.openedLocations.remove(location);
    }

    public List<ParticleData> getParticles() {
        return this.particles;
    }

    public LocationTracker getTracker() {
        return this.tracker;
    }

    public HologramHandler getHologramHandler() {
        return this.hologramHandler;
    }

    /**
     * Delegates to HologramHandler, which keeps holograms per player and location.
     */
    public List<PacketHologram> getHolograms(final UUID uuid, final Location location) {
        return this.hologramHandler.getHolograms(uuid, location);
    }

    public void removeHolograms(final UUID uuid, final Location location) {
        this.hologramHandler.removeHolograms(uuid, location);
    }

    public LegacyHolograms getLegacyHolograms() {
        return this.hologramHandler.getLegacyHolograms();
    }

    public List<String> getHologramLines() {
        return this.hologramLines;
    }

    public boolean isPreviewEnabled() {
        return this.previewEnabled;
    }

    public void setPreviewEnabled(final boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }

    public boolean isDisplayEnabled() {
        return this.displayEnabled;
    }

    public void setDisplayEnabled(final boolean displayEnabled) {
        this.displayEnabled = displayEnabled;
    }

    /**
     * Shows whatever displayer displayMode produced at construction.
     */
    public void openPreview(final Player player) {
        this.rewardDisplayer.display(player);
    }

    public PreviewHandler getPreviewHandler() {
        return this.previewHandler;
    }

    public RewardDisplayer getRewardDisplayer() {
        return this.rewardDisplayer;
    }

    public DisplayMode getDisplayMode() {
        return this.displayMode;
    }

    public String getDisplayTitle() {
        return this.displayTitle;
    }

    public int getSlots() {
        return this.size;
    }

    public List<String> getDisplayContent() {
        return this.displayContent;
    }

    public List<Reward> getRewards() {
        return this.rewards;
    }

    public List<Reward> getBonusRewards() {
        return this.bonusRewards;
    }

    public Map<List<String>, List<Reward>> getGuaranteedRewards() {
        return this.guaranteedRewards;
    }

    /**
     * True as soon as any group exists, even one whose reward list is empty, so
     * pickGuaranteedReward may still receive an empty pool.
     */
    public boolean hasGuaranteedReward() {
        return !this.guaranteedRewards.isEmpty();
    }

    public Reward pickGuaranteedReward(final List<Reward> pool) {
        // A uniform pick, each reward 1 in size; an empty pool gives null instead of reaching
        // nextInt(0).
        return pool.isEmpty() ? null : pool.get(ThreadLocalRandom.current().nextInt(pool.size()));
    }

    public Map<List<String>, List<Reward>> getPermissionRewards() {
        return this.permissionRewards;
    }

    public int getRewardAmount() {
        return this.rewardAmount;
    }

    public boolean isUniqueRewards() {
        return this.uniqueRewards;
    }

    // a reward drawn by chance, leaving out the given ones while any other is left
    public Reward pickReward(final List<Reward> excluded) {
        // A copy, so the removals below never touch the crate's own list.
        List<Reward> pool = new ArrayList<>(this.rewards);
        // Removal uses Reward.equals, and a reward listed in excluded is dropped wherever it
        // appears.
        pool.removeAll(excluded);
        // When everything is excluded or the crate has no rewards, the full pool comes back, so
        // exclusion only holds while something else is left.
        if (pool.isEmpty()) {
            pool = new ArrayList<>(this.rewards);
        }
        final double total = pool.stream().mapToDouble(Reward::getChance).sum();
        // Weighted draw: chances 1 and 3 give a total of 4, and a roll of 2.5 leaves 1.5 after the
        // first reward and -1.5 after the second, so the second is picked, matching its 3 in 4
        // share.
        double roll = ThreadLocalRandom.current().nextDouble() * total;
        for (final Reward reward : pool) {
            roll -= reward.getChance();
            if (roll < 0) {
                return reward;
            }
        }
        // Reached when no subtraction went below zero, for example when all chances are 0 (total
        // 0, roll 0); the last reward is then returned, or null when the crate has no rewards.
        return pool.isEmpty() ? null : pool.get(pool.size() - 1);
    }

    // the reward's share of all chances, in percent
    public double calculateChance(final Reward reward) {
        // Sums over all rewards, not over a pool with exclusions, so chances 1 and 3 give 25.0 and
        // 75.0 even when pickReward has excluded one; a total of 0 or less gives 0 instead of
        // dividing by zero.
        final double total = this.rewards.stream().mapToDouble(Reward::getChance).sum();
        return total <= 0 ? 0 : reward.getChance() * 100.0 / total;
    }

    // each action: [commands, messages, broadcasts, [max, min], [permission]]
    public HashMap<String, List> getRewardActions() {
        return this.rewardActions;
    }

    public List<String> getEntries() {
        return this.entries;
    }

    public List<String> getCommands() {
        return this.commands;
    }

    public List<String> getMessages() {
        return this.messages;
    }

    public List<String> getBroadcastMessages() {
        return this.broadcastMessages;
    }

    public boolean isRerollEnabled() {
        return this.reroll;
    }

    public boolean useDecimals() {
        return this.decimals;
    }

    public int getRadius() {
        return this.radius;
    }

    // the openings in progress
    public int getOpenCount() {
        // Counts locations, not players: one player opening two blocks and another opening one
        // gives 3.
        return this.playerLocations.values().stream().mapToInt(Set::size).sum();
    }
}
