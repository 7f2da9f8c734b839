/*
 * Starts and stops the crates plug-in and holds the static state that its listeners, menus and
 * animations share. On enable it reads config.yml and messages.yml into flat key maps, builds the
 * CratesHandler from the crate files, adds the locations stored in data.yml, registers the
 * listeners and starts the hologram, particle and preview tasks. reload repeats the same loading
 * steps, and disable cancels tasks, removes stands, hides holograms and writes every file back.
 * openCrate matches a crate's opening type to a slot of animationIds and starts the animation at
 * that index, or gives the rewards at once through NoAnimation. The shared maps and sets are plain
 * HashMaps and HashSets.
 */
package me.PM2.AdvancedCrates;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.PM2.AdvancedCrates.animations.airStrike.AirStrikeAnimation;
import me.PM2.AdvancedCrates.animations.breakout.BreakoutAnimation;
import me.PM2.AdvancedCrates.animations.contraband.ContrabandAnimation;
import me.PM2.AdvancedCrates.animations.cosmic.PreCosmicAnimation;
import me.PM2.AdvancedCrates.animations.display.DisplayAnimation;
import me.PM2.AdvancedCrates.animations.knight.KnightCrate;
import me.PM2.AdvancedCrates.animations.meteorShower.MeteorShowerAnimation;
import me.PM2.AdvancedCrates.animations.minion.MinionAnimation;
import me.PM2.AdvancedCrates.animations.noAnimation.NoAnimation;
import me.PM2.AdvancedCrates.animations.pouches.PouchAnimation;
import me.PM2.AdvancedCrates.animations.pyramid.PyramidAnimation;
import me.PM2.AdvancedCrates.animations.quick.QuickCrate;
import me.PM2.AdvancedCrates.animations.reveal.RevealAnimation;
import me.PM2.AdvancedCrates.animations.round.RoundAnimation;
import me.PM2.AdvancedCrates.config.SimpleConfig;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.cratesHandler.CratesHandler;
import me.PM2.AdvancedCrates.gui.CratesMenu;
import me.PM2.AdvancedCrates.gui.MainMenu;
import me.PM2.AdvancedCrates.hologramHandler.HologramHandler;
import me.PM2.AdvancedCrates.listeners.ChatListener;
import me.PM2.AdvancedCrates.listeners.CrateHitListener;
import me.PM2.AdvancedCrates.listeners.CrateOpenListener;
import me.PM2.AdvancedCrates.listeners.InventoryActionListener;
import me.PM2.AdvancedCrates.listeners.MonthlyCrateHitListener;
import me.PM2.AdvancedCrates.listeners.NPCEventListener;
import me.PM2.AdvancedCrates.locationHandler.LocationConfigInfo;
import me.PM2.AdvancedCrates.locationHandler.LocationHandler;
import me.PM2.AdvancedCrates.nbt.ReflectionUtilities;
import me.PM2.AdvancedCrates.particles.ParticleTask;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.previeweditor.RewardPreviewDroppedItem;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.RepeatingTaskHelper;
import me.PM2.AdvancedCrates.utils.SoundData;
import me.PM2.AdvancedCrates.utils.Utils;
import me.PM2.HologramPackets.Main.NameTagAPI;

import com.cryptomorin.xseries.XSound;
import com.google.common.collect.Maps;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Team;

/**
 * enable and disable override NameTagAPI's and call super, so the hologram packet layer starts
 * before crates load and stops last.
 */
public class MonthlyCrate extends NameTagAPI implements CommandExecutor {
    /**
     * Set by the constructor; getInstance returns null until the server has constructed the
     * plug-in.
     */
    private static MonthlyCrate instance;
    /**
     * Replaced by a new handler on each loadCrates, so crates from an earlier load are dropped on
     * reload.
     */
    private static CratesHandler cratesHandler;
    private static LocationHandler locationHandler;
    /**
     * Stays null unless ItemsAdder was enabled when enable ran.
     */
    private static Plugin itemsAdder;

    /**
     * Leaf values of config.yml under their full dotted paths, such as "a.b"; lists go to
     * stringLists instead, and saveConfig writes these entries back.
     */
    public static Map<String, Object> settings = new HashMap<>();
    // the integer entries of settings, a live view: a value edited in ConfigFileMenu is read here at once
    public static Map<String, Integer> intSettings = Maps.transformValues(Maps.filterValues(settings, Integer.class::isInstance), Integer.class::cast);
    public static Map<String, List<String>> stringLists = new HashMap<>();
    public static int viewDistance = 8;
    public static boolean debug;
    public static List<String> errors = new ArrayList<>();

    public static SimpleConfig dataConfig;
    public static SimpleConfig playerConfig;
    public static SimpleConfig crateConfig;

    public static Set<Location> openedLocations = new HashSet<>();
    public static Set<Location> openingLocations = new HashSet<>();
    /**
     * The names of the loaded crates, rebuilt by updateCrates in the order getCrates returns them.
     */
    public static List<String> crateIds = new ArrayList<>();
    public static Set<RepeatingTaskHelper> runningTasks = new HashSet<>();
    /**
     * Animated opens per player: openCrate adds one, AnimationHelper.finish takes one off and
     * never goes below zero.
     */
    public static Map<UUID, Integer> openCounts = new HashMap<>();
    /**
     * Counted up and down in the same two places as openCounts; instant opens are not counted.
     */
    public static int runningAnimations;
    /**
     * While this is null, onStandCreated adds nothing.
     */
    public static Team team;
    // every stand of an animation while it stands (ArmorStands adds it, clear() takes it out); disable removes them
    public static Set<ArmorStands> spawnedStands = new HashSet<>();

    // the animation ids the editor sets and CrateOpenListener$1 compares are hidden strings, so the array stays empty
    private static final String[] animationIds = new String[14];
    /**
     * Index of the second-round animation, which runs through MonthlyCrateHitListener rather than
     * through its own animation class.
     */
    private static final int ROUND2 = 1;

    /**
     * Leaf values of messages.yml, which saveFiles writes back; getMessages hands out this live
     * map.
     */
    private final Map<String, Object> messages = new HashMap<>();
    private final Map<String, List<String>> listSettings = new HashMap<>();
    private InventoryActionListener inventoryActionListener;
    private MonthlyCrateHitListener monthlyCrateHitListener;

    private static int[] flags;
    private static int[] guard;
    private static int[] guardSlots;
    private static int[] checkArray;
    private static int[] stateArray;

    static {
        flags = new int[1];
        guard = new int[1];
        guardSlots = new int[1];
        checkArray = new int[1];
        stateArray = new int[1];
    }

    /**
     * Stores the instance so the static helpers can reach the plug-in through getInstance.
     */
    public MonthlyCrate() {
        instance = this;
    }

    /**
     * The order matters: crates must be loaded before loadLocations, because addLocation skips any
     * entry whose crate is unknown. monthlyCrateHitListener is created here before openCrate can
     * use it for round two.
     */
    @Override
    protected void enable() {
        super.enable();
        this.loadFiles();
        this.loadCrates();
        this.loadLocations(crateConfig.getStringList(NPCEventListener.locationsKey()));
        this.inventoryActionListener = new InventoryActionListener(this);
        this.monthlyCrateHitListener = new MonthlyCrateHitListener(this);
        this.registerListener(new ChatListener(this));
        this.registerListener(new CrateOpenListener(this));
        this.registerListener(new CrateHitListener(this));
        this.registerListener(this.monthlyCrateHitListener);
        this.registerListener(this.inventoryActionListener);
        this.registerListeners(NameTagAPI.listeners);
        // The NPC listener is only registered when Citizens is enabled at this point.
        if (Bukkit.getPluginManager().isPluginEnabled("Citizens")) {
            this.registerListener(new NPCEventListener(this));
        }
        if (Bukkit.getPluginManager().isPluginEnabled("ItemsAdder")) {
            itemsAdder = Bukkit.getPluginManager().getPlugin("ItemsAdder");
        }
        NameTagAPI.initHandler(this);
        HologramHandler.start(this);
        ParticleTask.start(this);
        RewardPreviewDroppedItem.start(this);
        this.getCommand("advancedcrates").setExecutor(this);
        new ReflectionUtilities();
        // runTask runs this on the next server tick, after enable has returned.
        new MonthlyCrate$1(this).runTask(this);
    }

    /**
     * Tasks are cancelled first so that none of them can spawn stands after the sweep. Holograms
     * are hidden while the crates are still loaded, and the files are saved last before
     * super.disable.
     */
    @Override
    protected void disable() {
        runningTasks.forEach(RepeatingTaskHelper::cancelTask);
        runningTasks.clear();
        spawnedStands.forEach(stand -> {
            // An ArmorStands entry may hold no stand; those entries are only dropped from the set.
            if (stand.getStand() != null) {
                stand.getStand().remove();
            }
        });
        spawnedStands.clear();
        this.hideHolograms();
        this.saveFiles();
        ReflectionUtilities.clearCaches();
        super.disable();
    }

    /**
     * For every crate, each hologram location and each online player, this hides that player's
     * holograms there. reload calls it before the crates are rebuilt, so the old holograms go
     * while they are still reachable.
     */
    private void hideHolograms() {
        for (final Crate crate : this.getCrates()) {
            for (final Location location : crate.getHologramLocations()) {
                for (final Player player : Bukkit.getOnlinePlayers()) {
                    crate.getHolograms(player.getUniqueId(), location).forEach(hologram -> crate.getHologramHandler().hide(player, hologram.getId()));
                }
            }
        }
    }

    // settings and messages are all the entries their files hold
    private void loadFiles() {
        // saveDefaultConfig writes the bundled config.yml only when none exists; reloadConfig then
        // reads the file from disk again.
        this.saveDefaultConfig();
        this.reloadConfig();
        // Cleared so that a key removed from the file does not survive a reload.
        settings.clear();
        stringLists.clear();
        readEntries(this.getConfig(), settings, stringLists);
        dataConfig = new SimpleConfig("messages.yml", true, true);
        this.messages.clear();
        this.listSettings.clear();
        readEntries(dataConfig, this.messages, this.listSettings);
        // crateConfig reads data.yml, which holds the crate locations, and playerConfig reads
        // players.yml.
        crateConfig = new SimpleConfig("data.yml", true, true);
        playerConfig = new SimpleConfig("players.yml", true, true);
    }

    /**
     * getKeys(true) visits every path at every depth. Sections are skipped, so only leaves are
     * stored. For gui.title: X and gui.lore: [a, b], values gets "gui.title" to X, lists gets
     * "gui.lore" to [a, b], and "gui" itself is not stored.
     */
    private static void readEntries(final FileConfiguration config, final Map<String, Object> values, final Map<String, List<String>> lists) {
        for (final String key : config.getKeys(true)) {
            final Object value = config.get(key);
            if (value instanceof List) {
                lists.put(key, new ArrayList<>(config.getStringList(key)));
            } else if (!(value instanceof ConfigurationSection)) {
                values.put(key, value);
            }
        }
    }

    // one file per crate, in the folder and with the extension CratesMenu creates them with
    private void loadCrates() {
        cratesHandler = new CratesHandler();
        // listFiles returns null when the folder is missing or cannot be read, and then no crate
        // is loaded.
        final File[] files = new File(this.getDataFolder(), CratesMenu.cratesFolder()).listFiles((folder, file) -> file.endsWith(CratesMenu.crateFileExtension()));
        for (final File file : files == null ? new File[0] : files) {
            final String path = this.getDataFolder().toPath().relativize(file.toPath()).toString();
            // The crate's name is the file name without the extension; with .yml as the extension,
            // vote.yml becomes "vote". The path passed to SimpleConfig is relative to the data
            // folder.
            cratesHandler.addCrate(new Crate(file.getName().substring(0, file.getName().length() - CratesMenu.crateFileExtension().length()), new SimpleConfig(path, false, false), this, false));
        }
        // Refreshes crateIds from the new handler.
        this.updateCrates();
    }

    // the entries of the data file's location list, under the key NPCEventListener edits it by
    private void loadLocations(final List<String> entries) {
        // A fresh handler, so entries from before a reload are not kept.
        locationHandler = new LocationHandler();
        entries.forEach(MonthlyCrate::addLocation);
    }

    // one entry of that list into LocationHandler and its crate's location lists
    public static void addLocation(final String entry) {
        // An entry whose crate is not loaded is dropped before it reaches LocationHandler.
        final LocationConfigInfo info = new LocationConfigInfo(entry);
        final Crate crate = getCratesHandler().getCrate(info.getCrateName());
        if (crate == null) {
            return;
        }
        locationHandler.add(info);
        final Location location = info.getLocation();
        // The same Location is added to the crate's normal, particle, block and hologram lists.
        crate.getLocations().add(location);
        crate.getParticleLocations().add(location);
        crate.getBlockLocations().add(location);
        crate.getHologramLocations().add(location);
    }

    // as Menu.saveAllData: the edited messages and message lists into messages.yml, then every file
    private void saveFiles() {
        // Crates save their own files first. set only writes the keys that the maps hold, so a key
        // dropped from a map keeps its old value in the file.
        this.getCrates().forEach(Crate::save);
        this.messages.forEach(dataConfig::set);
        this.listSettings.forEach(dataConfig::set);
        dataConfig.save();
        crateConfig.save();
        playerConfig.save();
        this.saveConfig();
    }

    @Override
    public void saveConfig() {
        // Each entry of settings is copied into the loaded configuration before it is written, so
        // values edited in the map reach config.yml.
        settings.forEach((key, value) -> this.getConfig().set(key, value));
        super.saveConfig();
    }

    // /advancedcrates opens the editor; /advancedcrates key <player> <crate> [amount] [virtual] hands out keys,
    // /advancedcrates crate <player> <crate> the crate's item (placed, it becomes a crate block)
    @Override
    public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
        // ChatListener's chat permission opens the editor only; key and crate stay with op or advancedcrates.admin
        if (!sender.isOp() && !sender.hasPermission("advancedcrates.admin") && (args.length > 0 || !ChatListener.hasPermission(sender))) {
            return true;
        }
        // From the console with no arguments, nothing opens, but true is still returned.
        if (args.length == 0) {
            if (sender instanceof Player) {
                new MainMenu(this, (Player) sender, null, null).render();
            }
            return true;
        }
        // Returning false makes Bukkit print the command's usage.
        if (args.length < 3 || !args[0].equalsIgnoreCase("key") && !args[0].equalsIgnoreCase("crate")) {
            return false;
        }
        // Only online players are matched, by their exact name ignoring case.
        final Player target = Bukkit.getOnlinePlayers().stream().filter(online -> online.getName().equalsIgnoreCase(args[1])).findFirst().orElse(null);
        final Crate crate = getCratesHandler().getCrate(args[2]);
        if (target == null || crate == null) {
            Common.tell(sender, "Unknown player or crate.");
            return true;
        }
        if (args[0].equalsIgnoreCase("crate")) {
            // A copy is given, so the crate's own item is not changed.
            Utils.giveItem(target, crate.getCrateItem().clone());
            Common.tell(sender, "Gave the crate " + crate.getName() + " to " + target.getName() + ".");
            return true;
        }
        // Only digit strings count as an amount: "5" gives 5, while "-2" or "x" gives 1. A digit
        // string beyond the int range makes parseInt throw NumberFormatException.
        final int amount = args.length > 3 && args[3].matches("\\d+") ? Integer.parseInt(args[3]) : 1;
        if (args.length > 4 && args[4].equalsIgnoreCase("virtual")) {
            final PlayerData data = PlayerData.getOrCreate(this, target.getUniqueId());
            // Virtual keys are added to the player's stored count instead of being given as items.
            data.setVirtualKeyAmount(crate.getName(), data.getVirtualKeyAmount(crate.getName()) + amount);
        } else {
            final ItemStack key = crate.getKeyItem().getItemStack().clone();
            key.setAmount(amount);
            Utils.giveItem(target, key);
        }
        Common.tell(sender, "Gave " + amount + " key(s) of " + crate.getName() + " to " + target.getName() + ".");
        return true;
    }

    /**
     * A case-insensitive linear search over the slots that hold an id. It returns -1 when no slot
     * matches, which openCrate treats as an instant open.
     */
    private static int getAnimationIndex(final String type) {
        for (int i = 0; i < animationIds.length; i++) {
            if (animationIds[i] != null && animationIds[i].equalsIgnoreCase(type)) {
                return i;
            }
        }
        return -1;
    }

    public static void openCrate(final Location location, final Player player, final String name, final boolean instant) {
        final Crate crate = getCratesHandler().getCrate(name);
        if (crate == null) {
            return;
        }
        // quick open, the instant type and an unknown id give the rewards at once
        final int animation = player.isSneaking() && crate.allowsQuickOpen() ? -1 : getAnimationIndex(crate.getOpeningType());
        // Only animated opens are counted, because the animations end through
        // AnimationHelper.finish, which takes the counts back down.
        if (animation >= 0) {
            runningAnimations++;
            openCounts.merge(player.getUniqueId(), 1, Integer::sum);
        }
        // The case numbers are the positions in animationIds, so the order of that array decides
        // which animation each type starts.
        switch (animation) {
            case 0 -> new RoundAnimation(crate, name, player, location);
            case ROUND2 -> getInstance().monthlyCrateHitListener.startRound2(location, crate, name, player);
            case 2 -> new PreCosmicAnimation(crate, name, player, location);
            case 3 -> new ContrabandAnimation(crate, name, player, location);
            case 4 -> new DisplayAnimation(crate, player, location);
            case 5 -> new MeteorShowerAnimation(crate, player, location);
            case 6 -> new PyramidAnimation(crate, player, location);
            case 7 -> new RevealAnimation(crate, player, location);
            case 8 -> new BreakoutAnimation(crate, player, location);
            case 9 -> new AirStrikeAnimation(crate, player, location);
            case 10 -> new KnightCrate(crate, player, location);
            case 11 -> new MinionAnimation(crate, player, location);
            case 12 -> new PouchAnimation(crate, player, location);
            case 13 -> new QuickCrate(crate, player, location);
            default -> {
                new NoAnimation(crate, player);
                // an open the listeners recorded is freed after their 1-tick task has hidden the block
                if (crate.getPlayerLocations().getOrDefault(player.getUniqueId(), new HashSet<>()).contains(location)) {
                    // The 2-tick delay lets the listeners' 1-tick hide go first. Then the real
                    // block is sent back to the player and the opening is freed.
                    Bukkit.getScheduler().runTaskLater(getInstance(), () -> {
                        player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
                        crate.finishOpening(player, location);
                    }, 2L);
                }
            }
        }
    }

    public static void playOpenEffects(final Crate crate, final Player opener, final Player viewer, final Location location) {
        // called per nearby viewer: one lightning per open
        if (viewer == opener) {
            new MonthlyCrate$3(location).runTask(getInstance());
        }
        // "NAME, volume, pitch"
        for (final String line : crate.getOpenSounds()) {
            // Spaces are removed before splitting, so "NAME, 1, 2" becomes NAME, 1 and 2. The
            // volume defaults to 5 and the pitch to 1 when missing or not an int, such as "0.5". A
            // line with an unknown sound name plays nothing.
            final String[] values = line.replace(" ", "").split(",");
            XSound.matchXSound(values[0]).ifPresent(sound -> new SoundData(sound, values.length > 1 && Utils.isInt(values[1]) ? Integer.parseInt(values[1]) : 5,
                    values.length > 2 && Utils.isInt(values[2]) ? Integer.parseInt(values[2]) : 1).play(viewer, location));
        }
    }

    public static boolean isLightningSilent() {
        return false;
    }

    /**
     * A team's entry for a non-player entity is its UUID as a string.
     */
    public static void onStandCreated(final ArmorStand stand) {
        if (team != null) {
            team.addEntry(stand.getUniqueId().toString());
        }
    }

    /**
     * Gives steps points from from to to, both ends included: part is i/(steps-1). With steps 3
     * and x going from 0 to 10, the points are at 0, 5 and 10. With steps 1 there is a single
     * point at to, and with 0 or fewer the list is empty. Each point is a clone of from, so it
     * keeps from's world.
     */
    public static List<Location> interpolate(final Location from, final Location to, final int steps) {
        final List<Location> locations = new ArrayList<>();
        for (int i = 0; i < steps; i++) {
            final double part = steps > 1 ? (double) i / (steps - 1) : 1.0;
            locations.add(from.clone().add((to.getX() - from.getX()) * part, (to.getY() - from.getY()) * part, (to.getZ() - from.getZ()) * part));
        }
        return locations;
    }

    /**
     * This and spawnHologram both pass only the location and the lines to spawnLines.
     */
    public static List<ArmorStands> spawnDisplay(final Location location, final Player player, final List<String> lines) {
        return spawnLines(location, lines);
    }

    public static List<ArmorStands> spawnHologram(final Location location, final Player player, final Crate crate, final List<String> lines) {
        return spawnLines(location, lines);
    }

    /**
     * One stand per line, each 0.25 lower than the one before: three lines at y 70 give 70, 69.75
     * and 69.5. Each stand is wrapped in ArmorStands, which adds it to spawnedStands.
     */
    private static List<ArmorStands> spawnLines(final Location location, final List<String> lines) {
        final List<ArmorStands> stands = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            stands.add(new ArmorStands(new ArmorStandBuilder(location.clone().add(0.0, -0.25 * i, 0.0)).hide().makeSmall().disableGravity().setCustomName(true, Common.color(lines.get(i))).build()));
        }
        return stands;
    }

    public static MonthlyCrate getInstance() {
        return instance;
    }

    public static CratesHandler getCratesHandler() {
        return cratesHandler;
    }

    public static LocationHandler getLocationHandler() {
        return locationHandler;
    }

    public static Plugin getItemsAdder() {
        return itemsAdder;
    }

    /**
     * True when CratesHandler finds a crate by that name.
     */
    public static boolean crateExists(final String name) {
        return getCratesHandler().getCrate(name) != null;
    }

    public Collection<Crate> getCrates() {
        return getCratesHandler().getCrates();
    }

    public Crate getCrateByName(final String name) {
        return getCratesHandler().getCrate(name);
    }

    /**
     * crateIds keeps its old contents until updateCrates runs.
     */
    public void addCrate(final Crate crate) {
        getCratesHandler().addCrate(crate);
    }

    public void updateCrates() {
        crateIds.clear();
        this.getCrates().forEach(crate -> crateIds.add(crate.getName()));
    }

    public Map<String, Object> getMessages() {
        return this.messages;
    }

    public Map<String, List<String>> getListSettings() {
        return this.listSettings;
    }

    public InventoryActionListener getInventoryActionListener() {
        return this.inventoryActionListener;
    }

    /**
     * Holograms are hidden while the old crates are still loaded, then enable's loading order is
     * repeated. Listeners are not registered again. MonthlyCrate$2 runs on the next tick.
     */
    public void reload() {
        this.hideHolograms();
        this.loadFiles();
        this.loadCrates();
        this.loadLocations(crateConfig.getStringList(NPCEventListener.locationsKey()));
        new MonthlyCrate$2(this).runTask(this);
    }

    // rewards changed: the previews read them again
    public void refresh() {
        this.getCrates().forEach(crate -> crate.getRewardDisplayer().reload());
    }

    /**
     * Writes each crate's file when an editor menu closes.
     */
    public void onMenuClose() {
        this.getCrates().forEach(Crate::save);
    }

    public static int[] getCheckArray() {
        return checkArray;
    }

    public static int[] getCheckState() {
        return stateArray;
    }

    public static int[] getControlState() {
        return flags;
    }

    public static int[] getActive() {
        return flags;
    }

    public static int[] getRuntimeHandle() {
        return guard;
    }

    public static int[] getSharedInts() {
        return guardSlots;
    }

    public static int[] getMainInstance() {
        return guard;
    }

    public static int[] getFlags() {
        return flags;
    }

    public static int[] getGuard() {
        return guard;
    }

    public static int[] getMarker() {
        return guardSlots;
    }

    public static int[] getState() {
        return stateArray;
    }

    public static int[] getIntegration() {
        return checkArray;
    }

    public static void setFlags(final int[] values) {
    }

    public static void setGuard(final int[] values) {
    }

    public static void setGuardSlots(final int[] values) {
    }

    public static void setCheckArray(final int[] values) {
    }

    public static void setStateArray(final int[] values) {
    }

    public static void handleValues(final int[] values) {
    }
}
