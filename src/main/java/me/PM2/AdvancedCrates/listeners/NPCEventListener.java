package me.PM2.AdvancedCrates.listeners;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.locationHandler.LocationConfigInfo;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;

import net.citizensnpcs.api.event.NPCLeftClickEvent;
import net.citizensnpcs.api.event.NPCRightClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class NPCEventListener implements Listener {

    MonthlyCrate monthlyCrate;
    private static final String[] STRINGS;

    static {
        String[] table = new String[31];
        int index = 0;
        String data = "";
        int length = ""
                .length();
        char chunk = '\u000f';
        int pos = -1;
        outer: while (true) {
            int key = 9;
            pos++;
            String part = data.substring(pos, pos + chunk);
            int mode = -1;
            while (true) {
                String decoded = decrypt(key, toChars(part));
                switch (mode) {
                    case 0:
                        table[index++] = decoded;
                        if ((pos += chunk) < length) {
                            chunk = data.charAt(pos);
                            break;
                        }
                        STRINGS = table;
                        break outer;
                    default:
                        table[index++] = decoded;
                        if ((pos += chunk) < length) {
                            chunk = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        length = "".length();
                        chunk = '\u001d';
                        pos = -1;
                        break;
                }
                key = 59;
                pos++;
                part = data.substring(pos, pos + chunk);
                mode = 0;
            }
        }
    }

    public NPCEventListener(MonthlyCrate monthlyCrate) {
        this.monthlyCrate = monthlyCrate;
    }

    public Set<Player> getNearbyPlayers(double range, boolean includeSelf, Location location) {
        Set<Player> players = new HashSet<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getLocation().getWorld() != location.getWorld()) {
                continue;
            }
            double distance = location.distanceSquared(player.getLocation());
            if (distance <= range * range) {
                players.add(player);
            }
        }
        return players;
    }

    @EventHandler
    public void onRightClick(NPCRightClickEvent event) {
        final Player player = event.getClicker();
        // Shift the NPC position by half a block to match the stored crate location
        final Location location = event.getNPC().getStoredLocation().clone().add(-0.5, 0.0, -0.5);
        LocationConfigInfo locationLookupInfo = MonthlyCrate.getLocationHandler().findByName(STRINGS[26] + location.getWorld().getName() + STRINGS[21] + location.getX() + STRINGS[12] + location.getY() + STRINGS[20] + location.getZ());
        if (locationLookupInfo == null) {
            return;
        }
        if (MonthlyCrate.getCratesHandler().getCrate(locationLookupInfo.getCrateName()) == null) {
            return;
        }
        PlayerData playerData = PlayerData.getOrCreate(monthlyCrate, player.getUniqueId());
        if (playerData.isOpening()) {
            Common.tell(player, (String) monthlyCrate.getMessages().get(STRINGS[6]));
            event.setCancelled(true);
            return;
        }
        String crateName = locationLookupInfo.getCrateName();
        final Crate crate = MonthlyCrate.getCratesHandler().getCrate(crateName);
        if (!(crate.getPermissions().isEmpty() || player.isOp() || player.hasPermission(STRINGS[18]) || !crate.getPermissions().stream().noneMatch(s -> player.hasPermission(s)))) {
            Common.tell(player, ((String) monthlyCrate.getMessages().get(STRINGS[1])).replaceAll(STRINGS[2], crate.getDisplayName()));
            event.setCancelled(true);
            return;
        }
        event.setCancelled(true);
        // Optional check for enough free inventory space
        if ((Boolean) MonthlyCrate.settings.get(STRINGS[5]) && Utils.countFreeSlots(player.getInventory()) < (crate.getOpeningType().equalsIgnoreCase(STRINGS[3]) ? crate.getSpecialFreeSlotsNeeded() : crate.getFreeSlotsNeeded())) {
            Common.tell(player, (String) monthlyCrate.getMessages().get(STRINGS[14]));
            return;
        }
        Block block = location.getBlock();
        // The crate block is already in use
        if ((Boolean) MonthlyCrate.settings.get(STRINGS[10]) && crate.getBlockMode().equalsIgnoreCase(STRINGS[24]) && MonthlyCrate.openedLocations.contains(block.getLocation()) || MonthlyCrate.openedLocations.contains(block.getLocation())) {
            if (monthlyCrate.getMessages().get(STRINGS[29]) == null) {
                return;
            }
            if (!((String) monthlyCrate.getMessages().get(STRINGS[29])).equals("")) {
                Common.tell(player, (String) monthlyCrate.getMessages().get(STRINGS[29]));
            }
            return;
        }
        if (crate.requiresKey()) {
            boolean crateAccepted = false;
            int itemSlot = -1;

            if ((Boolean) MonthlyCrate.settings.get(STRINGS[28])) {
                ItemStack key = crate.getKeyItem().getItemStack();
                if ((Boolean) MonthlyCrate.settings.get(STRINGS[15])) {
                    if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1)) {
                        if (crate.getKeyItem().matches(player.getInventory().getItemInMainHand(), crate.getKeyNameCheck(), crate.getKeyLoreCheck(), crate.getKeyEnchantCheck(), crate.getKeyFlagCheck())) {
                            crateAccepted = true;
                            itemSlot = player.getInventory().getHeldItemSlot();
                        }
                    } else {
                        if (player.getItemInHand().isSimilar(key)) {
                            crateAccepted = true;
                            itemSlot = player.getInventory().getHeldItemSlot();
                        }
                    }
                } else {
                    // Look through the whole inventory for a key; the last match wins
                    Inventory invent = player.getInventory();
                    for (int i = 0; i < invent.getSize(); i++) {
                        if (invent.getItem(i) == null) continue;
                        ItemStack potentialKey = invent.getItem(i).clone();
                        potentialKey.setAmount(1);
                        if (potentialKey.isSimilar(key)) {
                            crateAccepted = true;
                            itemSlot = i;
                        }
                    }
                }
            }

            if (crateAccepted) {
                if ((Boolean) MonthlyCrate.settings.get(STRINGS[28])) {
                    int amountNeeded = crate.getKeysPerOpen();
                    if (player.getInventory().getItem(itemSlot).getAmount() < amountNeeded) {
                        if (monthlyCrate.getMessages().containsKey(STRINGS[7]) && monthlyCrate.getMessages().get(STRINGS[7]) != null) {
                            Common.tell(player, ((String) monthlyCrate.getMessages().get(STRINGS[7]))
                                    .replace(STRINGS[30], Integer.toString(player.getInventory().getItem(itemSlot).getAmount()))
                                    .replace(STRINGS[19], Integer.toString(amountNeeded))
                                    .replace(STRINGS[2], crate.getName()));
                        }
                        event.setCancelled(true);
                        return;
                    }
                    if (player.getInventory().getItem(itemSlot).getAmount() <= amountNeeded) {
                        player.getInventory().setItem(itemSlot, new ItemStack(Material.AIR));
                    } else {
                        player.getInventory().getItem(itemSlot).setAmount(player.getInventory().getItem(itemSlot).clone().getAmount() - amountNeeded);
                    }
                }
            } else {
                // No physical key, fall back to stored virtual keys
                int keyCount = 0;
                if (playerData.getVirtualKeys() != null && !playerData.getVirtualKeys().isEmpty() && playerData.getVirtualKeys().containsKey(crateName)) {
                    keyCount = playerData.getVirtualKeyAmount(crateName);
                }
                if (keyCount <= 0) {
                    if (monthlyCrate.getMessages().containsKey(STRINGS[11])) {
                        Common.tell(player, ((String) monthlyCrate.getMessages().get(STRINGS[11])).replace(STRINGS[2], crate.getName()));
                    } else {
                        Common.tell(player, STRINGS[25]);
                    }
                    event.setCancelled(true);
                    return;
                }
                playerData.setVirtualKeyAmount(crateName, keyCount - 1);
            }
        }
        if (crate.getOpeningType().equalsIgnoreCase(STRINGS[9]) || player.isSneaking() && crate.allowsQuickOpen()) {
            MonthlyCrate.openCrate(location, player, crateName, true);
            return;
        }
        if (crate.getPlayerLocations().containsKey(player.getUniqueId())) {
            crate.getPlayerLocations().get(player.getUniqueId()).add(location);
        } else {
            Set<Location> openLocations = new HashSet<>();
            openLocations.add(location);
            crate.getPlayerLocations().put(player.getUniqueId(), openLocations);
        }

        new BukkitRunnable() {
            final Crate crateCopy = crate;
            final Player playerCopy = player;
            final Location locationCopy = location;
            final NPCRightClickEvent eventCopy = event;
            final String[] strings = decodeStrings();

            @Override
            public void run() {
                List<PacketHologram> hologramList = crateCopy.getHolograms(playerCopy.getUniqueId(), locationCopy);
                hologramList.forEach(hologram -> crateCopy.getHologramHandler().hide(playerCopy, hologram.getId()));
                // Destroy the NPC one tick later unless the open type keeps it
                if (crateCopy.getOpeningType().equalsIgnoreCase(strings[0])) return;
                if (crateCopy.getOpeningType().equalsIgnoreCase(strings[1])) return;
                if (crateCopy.getOpeningType().equalsIgnoreCase(strings[2])) return;
                eventCopy.getNPC().destroy();
            }

            private String[] decodeStrings() {
                String[] table = new String[3];
                int index = 0;
                String data = "";
                int length = "".length();
                char chunk = '\u0005';
                int pos = -1;
                while (true) {
                    pos++;
                    table[index++] = decrypt(95, toChars(data.substring(pos, pos + chunk)));
                    if ((pos += chunk) >= length) {
                        break;
                    }
                    chunk = data.charAt(pos);
                }
                return table;
            }

            private char[] toChars(String value) {
                char[] chars = value.toCharArray();
                if (chars.length < 2) {
                    chars[0] ^= 0x2d;
                }
                return chars;
            }

            private String decrypt(int key, char[] chars) {
                for (int i = 0; i < chars.length; i++) {
                    int mask;
                    switch (i % 7) {
                        case 0:
                            mask = 99;
                            break;
                        case 1:
                            mask = 70;
                            break;
                        case 2:
                            mask = 31;
                            break;
                        case 3:
                            mask = 87;
                            break;
                        case 4:
                            mask = 14;
                            break;
                        case 5:
                            mask = 112;
                            break;
                        default:
                            mask = 45;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ (key ^ mask));
                }
                return new String(chars).intern();
            }
        }.runTaskLater(monthlyCrate, 1L);

        playerData.setActiveCrate(crate);
        playerData.setOpeningAt(true, location);
        MonthlyCrate.openCrate(location, player, crateName, true);

        if ((Boolean) MonthlyCrate.settings.get(STRINGS[10])) {
            if (crate.getBlockMode().equalsIgnoreCase(STRINGS[24])) {
                if (!MonthlyCrate.openedLocations.contains(block.getLocation())) {
                    MonthlyCrate.openedLocations.add(block.getLocation());
                }
            }
        }
        if (MonthlyCrate.getCheckState() == null) {
            CrateHitListener.setCheckState(new String[2]);
        }
    }

    /**
     * Sneaking admins remove the crate at the NPC; everyone else may preview it.
     */
    @EventHandler
    public void onLeftClick(NPCLeftClickEvent event) {
        Player player = event.getClicker();
        Location location = event.getNPC().getStoredLocation().clone().add(-0.5, 0.0, -0.5);
        location.setYaw(0);
        location.setPitch(0);

        if (removeCrate(player, location, () -> event.getNPC().destroy())) {
            return;
        }
        Crate crate = MonthlyCrate.getCratesHandler().getCrates().stream().filter(other -> other.getHologramLocations().contains(location)).findFirst().orElse(null);
        if (crate == null) {
            return;
        }
        if (PlayerData.getOrCreate(MonthlyCrate.getInstance(), player.getUniqueId()).isOpening()) {
            return;
        }
        if (!crate.isPreviewEnabled()) {
            return;
        }
        crate.openPreview(player);
    }

    /**
     * A sneaking admin's click removes the crate entry at the location (destroy then removes what stands there);
     * true when the click was such a removal. CrateHitListener does the same for crate blocks.
     */
    public static boolean removeCrate(Player player, Location location, Runnable destroy) {
        if (player.isSneaking() && (player.isOp() || player.hasPermission(STRINGS[16]))) {
            List<String> existingCrates = MonthlyCrate.crateConfig.getStringList(STRINGS[4]);
            boolean crateRemoved = false;
            String removedName = "";
            // Remove the stored entry for this location if it belongs to a crate
            Iterator<String> iterator = MonthlyCrate.crateIds.iterator();
            while (iterator.hasNext()) {
                String crateName = iterator.next();
                if (existingCrates.contains(STRINGS[26] + location.getWorld().getName() + STRINGS[21] + location.getX() + STRINGS[12] + location.getY() + STRINGS[20] + location.getZ() + STRINGS[22] + crateName + STRINGS[8])) {
                    crateRemoved = true;
                    existingCrates.remove(STRINGS[26] + location.getWorld().getName() + STRINGS[21] + location.getX() + STRINGS[12] + location.getY() + STRINGS[20] + location.getZ() + STRINGS[22] + crateName + STRINGS[8]);
                    removedName = crateName;
                } else if (existingCrates.contains(STRINGS[26] + location.getWorld().getName() + STRINGS[21] + location.getX() + STRINGS[12] + location.getY() + STRINGS[20] + location.getZ() + STRINGS[22] + crateName + STRINGS[13])) {
                    crateRemoved = true;
                    existingCrates.remove(STRINGS[26] + location.getWorld().getName() + STRINGS[21] + location.getX() + STRINGS[12] + location.getY() + STRINGS[20] + location.getZ() + STRINGS[22] + crateName + STRINGS[13]);
                    removedName = crateName;
                } else if (existingCrates.contains(STRINGS[26] + location.getWorld().getName() + STRINGS[21] + location.getX() + STRINGS[12] + location.getY() + STRINGS[20] + location.getZ() + STRINGS[22] + crateName + STRINGS[0])) {
                    crateRemoved = true;
                    existingCrates.remove(STRINGS[26] + location.getWorld().getName() + STRINGS[21] + location.getX() + STRINGS[12] + location.getY() + STRINGS[20] + location.getZ() + STRINGS[22] + crateName + STRINGS[0]);
                    removedName = crateName;
                } else if (existingCrates.contains(STRINGS[26] + location.getWorld().getName() + STRINGS[21] + location.getX() + STRINGS[12] + location.getY() + STRINGS[20] + location.getZ() + STRINGS[22] + crateName + STRINGS[17])) {
                    crateRemoved = true;
                    existingCrates.remove(STRINGS[26] + location.getWorld().getName() + STRINGS[21] + location.getX() + STRINGS[12] + location.getY() + STRINGS[20] + location.getZ() + STRINGS[22] + crateName + STRINGS[17]);
                    removedName = crateName;
                }
            }
            if (!crateRemoved) {
                Common.tell(player, STRINGS[23]);
                return true;
            }

            MonthlyCrate.crateConfig.set(STRINGS[4], existingCrates);
            MonthlyCrate.crateConfig.save();
            Common.tell(player, STRINGS[27]);

            // Clean up the holograms shown at this location
            Crate finalCrate = MonthlyCrate.getCratesHandler().getCrate(removedName);
            finalCrate.getLocations().remove(location);
            finalCrate.getParticleLocations().remove(location);
            finalCrate.getBlockLocations().remove(location);
            List<Location> activeHolograms = finalCrate.getHologramLocations();

            if (activeHolograms != null && activeHolograms.contains(location)) {
                for (Player worldPlayer : Bukkit.getOnlinePlayers()) {
                    if (location.getWorld() != worldPlayer.getWorld()) continue;
                    finalCrate.getHolograms(worldPlayer.getUniqueId(), location).forEach(hologram -> finalCrate.getHologramHandler().hide(worldPlayer, hologram.getId()));
                    finalCrate.removeHolograms(worldPlayer.getUniqueId(), location);
                    // Legacy Holograms
                    if (finalCrate.getLegacyHolograms() != null) {
                        List<Object> legacyHolos = finalCrate.getLegacyHolograms().getByLocation().getOrDefault(location, Collections.emptyList());
                        legacyHolos.forEach(o -> finalCrate.getHologramHandler().destroyLegacyHologram(worldPlayer, o));
                    }
                }
                activeHolograms.remove(location);
            }

            LocationConfigInfo returnedLocation = MonthlyCrate.getLocationHandler().findByName(STRINGS[26] + location.getWorld().getName() + STRINGS[21] + location.getX() + STRINGS[12] + location.getY() + STRINGS[20] + location.getZ());
            MonthlyCrate.getLocationHandler().remove(returnedLocation);

            destroy.run();
            return true;
        }
        return false;
    }

    public static String locationsKey() {
        return STRINGS[4];
    }

    // a list entry in the format removeCrate matches, with the first of its four type entries (nothing reads the type)
    public static String locationEntry(Location location, String crateName) {
        return STRINGS[26] + location.getWorld().getName() + STRINGS[21] + location.getX() + STRINGS[12] + location.getY() + STRINGS[20] + location.getZ() + STRINGS[22] + crateName + STRINGS[8];
    }

    private static char[] toChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x36;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 52;
                    break;
                case 2:
                    mask = 124;
                    break;
                case 3:
                    mask = 64;
                    break;
                case 4:
                    mask = 15;
                    break;
                case 5:
                    mask = 29;
                    break;
                default:
                    mask = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
