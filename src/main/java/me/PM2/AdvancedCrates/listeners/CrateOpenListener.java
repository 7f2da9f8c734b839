package me.PM2.AdvancedCrates.listeners;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.localevents.CrateOpenEvent;
import me.PM2.AdvancedCrates.locationHandler.LocationConfigInfo;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.SaveableItemBuilder;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CrateOpenListener implements Listener {

    MonthlyCrate monthlyCrate;

    public CrateOpenListener(MonthlyCrate instance) {
        this.monthlyCrate = instance;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1) && CrateHitListener.getFlags() == null && e.getHand() != EquipmentSlot.HAND) {
            return;
        }

        Location loc = e.getClickedBlock().getLocation();
        LocationConfigInfo info = MonthlyCrate.getLocationHandler().findByName(strings[14] + loc.getWorld().getName() + strings[1] + loc.getX() + strings[11] + loc.getY() + strings[4] + loc.getZ());

        if ((info == null) || (MonthlyCrate.getCratesHandler().getCrate(info.getCrateName()) == null)) {
            return;
        }

        PlayerData data = PlayerData.getOrCreate(MonthlyCrate.getInstance(), e.getPlayer().getUniqueId());

        if (CrateHitListener.getFlags() != null) {
            return;
        }
        if (data.isOpening()) {
            Common.tell(e.getPlayer(), (String) this.monthlyCrate.getMessages().get(strings[15]));
            e.setCancelled(true);
            return;
        }
        String name = info.getCrateName();

        Crate crate = MonthlyCrate.getCratesHandler().getCrate(name);

        int amountInHand = 1;

        Player player = e.getPlayer();
        CrateOpenEvent event = new CrateOpenEvent(player, crate);
        Bukkit.getPluginManager().callEvent(event);

        if (event.isCancelled()) {
            e.setCancelled(true);
            return;
        }
        boolean permitted = crate.getPermissions().isEmpty() || (player.isOp() || player.hasPermission(strings[6])) || (crate.getPermissions().stream().anyMatch(p -> player.hasPermission(p)));

        if (!permitted) {
            if (this.monthlyCrate.getMessages().containsKey(strings[20])) {
                Common.tell(player, ((String) this.monthlyCrate.getMessages().get(strings[20])).replaceAll(strings[16], crate.getCrateItem().getName()));
            }

            e.setCancelled(true);
            return;
        }
        e.setCancelled(true);

        if ((Boolean) MonthlyCrate.settings.get(strings[10])) {
            int freeSlots = Utils.countFreeSlots(e.getPlayer().getInventory());
            int slotsNeeded;
            if (crate.getOpeningType().equalsIgnoreCase(strings[17])) {
                slotsNeeded = crate.getSpecialFreeSlotsNeeded();
            } else {
                slotsNeeded = crate.getFreeSlotsNeeded();
            }

            if (freeSlots < slotsNeeded) {
                Common.tell(e.getPlayer(), (String) this.monthlyCrate.getMessages().get(strings[2]));
                return;
            }
        }
        String message;
        Block block = e.getClickedBlock();
        boolean isInstant = true;

        if ((Boolean) MonthlyCrate.settings.get(strings[9]) && crate.getBlockMode().equalsIgnoreCase(strings[0]) && MonthlyCrate.openedLocations.contains(block.getLocation())) {
            message = (String) this.monthlyCrate.getMessages().get(strings[7]);
            if (message == null) {
                return;
            }
            if (!(message.equals(""))) {
                Common.tell(e.getPlayer(), (String) this.monthlyCrate.getMessages().get(strings[7]));
            }
            return;
        }

        boolean isOpened = MonthlyCrate.openedLocations.contains(block.getLocation());

        if (isOpened) {
            message = (String) this.monthlyCrate.getMessages().get(strings[7]);
            if (message == null) {
                return;
            }
            if (!(message.equals(""))) {
                Common.tell(e.getPlayer(), (String) this.monthlyCrate.getMessages().get(strings[7]));
            }
            return;
        }

        if (crate.requiresKey()) {
            boolean found = false;
            int slot = -1;

            if ((Boolean) MonthlyCrate.settings.get(strings[13])) {
                crate.getKeyItem().build();

                if ((Boolean) MonthlyCrate.settings.get(strings[12])) {
                    // the key has to be held in the hand
                    PlayerInventory inventory = player.getInventory();
                    ItemStack inHand = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1) ? inventory.getItemInMainHand() : inventory.getItemInHand();
                    if (inHand != null) {
                        SaveableItemBuilder keyItem = crate.getKeyItem();
                        if (keyItem.matches(inHand, crate.getKeyNameCheck(), crate.getKeyLoreCheck(), crate.getKeyEnchantCheck(), crate.getKeyFlagCheck()) && crate.getKeysPerOpen() <= inHand.getAmount()) {
                            found = true;
                            slot = player.getInventory().getHeldItemSlot();
                            if (player.isSneaking() && crate.allowsMassOpen()) {
                                amountInHand = crate.getKeysPerOpen() > 0 ? player.getInventory().getItem(slot).getAmount() / crate.getKeysPerOpen() : player.getInventory().getItem(slot).getAmount();
                            }
                        }
                    }
                } else {
                    Inventory inventory = player.getInventory();
                    for (int i = 0; i < inventory.getSize(); i++) {
                        if (inventory.getItem(i) == null) {
                            continue;
                        }
                        ItemStack item = inventory.getItem(i).clone();
                        item.setAmount(1);
                        if (!crate.getKeyItem().matches(item, crate.getKeyNameCheck(), crate.getKeyLoreCheck(), crate.getKeyEnchantCheck(), crate.getKeyFlagCheck()) || crate.getKeysPerOpen() > inventory.getItem(i).getAmount()) {
                            continue;
                        }
                        found = true;
                        slot = i;
                        if (player.isSneaking() && crate.allowsMassOpen()) {
                            amountInHand = crate.getKeysPerOpen() > 0 ? player.getInventory().getItem(slot).getAmount() / crate.getKeysPerOpen() : player.getInventory().getItem(slot).getAmount();
                        }
                        break;
                    }
                }
            }

            if (!found) {
                if (!(Boolean) MonthlyCrate.settings.get(strings[8])) {
                    if (!this.monthlyCrate.getMessages().containsKey(strings[5])) {
                        Common.tell(player, strings[22]);
                    } else {
                        Common.tell(player, ((String) this.monthlyCrate.getMessages().get(strings[5])).replace(strings[16], crate.getDisplayName()));
                    }
                    e.setCancelled(true);
                    return;
                }

                int virtualKeys = 0;
                HashMap keyMap = data.getVirtualKeys();
                if (keyMap != null && !keyMap.isEmpty() && keyMap.containsKey(name)) {
                    virtualKeys = data.getVirtualKeyAmount(name);
                }

                if (virtualKeys <= 0) {
                    if (this.monthlyCrate.getMessages().containsKey(strings[5]) && this.monthlyCrate.getMessages().get(strings[5]) != null && crate.getDisplayName() != null) {
                        Common.tell(player, ((String) this.monthlyCrate.getMessages().get(strings[5])).replace(strings[16], crate.getDisplayName()));
                    } else {
                        Common.tell(player, strings[22]);
                    }
                    e.setCancelled(true);
                    return;
                }
                virtualKeys--;
                data.setVirtualKeyAmount(name, virtualKeys);
            } else {
                int amountToTake = crate.getKeysPerOpen();
                if (player.isSneaking() && crate.allowsMassOpen()) {
                    amountToTake = amountInHand * amountToTake;
                }

                ItemStack oldKey = player.getInventory().getItem(slot);
                if (oldKey == null || oldKey.getAmount() < amountToTake) {
                    if (this.monthlyCrate.getMessages().containsKey(strings[19]) && this.monthlyCrate.getMessages().get(strings[19]) != null) {
                        Common.tell(player, ((String) this.monthlyCrate.getMessages().get(strings[19])).replace(strings[21], Integer.toString(player.getInventory().getItem(slot).getAmount())).replace(strings[3], Integer.toString(amountToTake)).replace(strings[16], crate.getDisplayName()));
                    }
                    e.setCancelled(true);
                    return;
                }

                if (player.getInventory().getItem(slot).getAmount() <= amountToTake) {
                    player.getInventory().setItem(slot, new ItemStack(Material.AIR));
                } else {
                    player.getInventory().getItem(slot).setAmount(player.getInventory().getItem(slot).clone().getAmount() - amountToTake);
                }
            }
        }

        if (crate.getOpeningType().equalsIgnoreCase(strings[18]) || (player.isSneaking() && crate.allowsQuickOpen())) {
            for (int i = 0; i < amountInHand; i++) {
                MonthlyCrate.openCrate(loc, player, name, isInstant);
            }
            return;
        }

        if (crate.getPlayerLocations().containsKey(player.getUniqueId())) {
            crate.getPlayerLocations().get(player.getUniqueId()).add(loc);
        } else {
            Set<Location> locations = new HashSet<>();
            locations.add(loc);
            crate.getPlayerLocations().put(player.getUniqueId(), locations);
        }

        new CrateOpenListener$1(this, crate, player, loc, block).runTaskLater(MonthlyCrate.getInstance(), 1L);
        Bukkit.getScheduler().runTaskLater(MonthlyCrate.getInstance(), () -> {
            for (Player nearbyPlayer : getNearbyPlayers(10, true, loc)) {
                if (nearbyPlayer == null) {
                    continue;
                }

                MonthlyCrate.playOpenEffects(crate, player, nearbyPlayer, loc);
            }
        }, 1L);
        data.setActiveCrate(crate);
        data.setOpeningAt(true, loc);
        MonthlyCrate.openingLocations.add(loc);
        for (int i = 0; i < amountInHand; i++) {
            MonthlyCrate.openCrate(loc, player, name, isInstant);
        }
        if (!(Boolean) MonthlyCrate.settings.get(strings[9])) {
            return;
        }
        if (crate.getBlockMode().equalsIgnoreCase(strings[0]) && !(MonthlyCrate.openedLocations.contains(block.getLocation()))) {
            MonthlyCrate.openedLocations.add(block.getLocation());
        }
    }

    public Set<Player> getNearbyPlayers(double radius, boolean ignoreHeight, Location location) {
        String[] flags = CrateHitListener.getFlags();
        Set<Player> list = new HashSet<>();
        if (flags != null) {
            return list;
        }
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.getLocation().getWorld() != location.getWorld()) {
                continue;
            }
            double dist = location.distanceSquared(p.getLocation());

            if (dist <= radius * radius) list.add(p);
        }
        return list;
    }


    private static final String[] strings;

    // decodes the string table
    static {
        String[] strArray = new String[23];
        int n = 0;
        String string = "";
        int stringLength = "".length();
        char stringChar = '\u0003';
        int strArrayLength = -1;
        outer:
        while (true) {
            char stringDecodeChar = '~';
            strArrayLength++;
            String string2 = string.substring(strArrayLength, strArrayLength + stringChar);
            int strDecode = -1;
            while (true) {
                String s4 = decodeString(stringDecodeChar, prepareChars(string2));
                switch (strDecode) {
                    case 0: {
                        strArray[n++] = s4;
                        if ((strArrayLength += stringChar) < stringLength) {
                            stringChar = string.charAt(strArrayLength);
                            break;
                        }

                        strings = strArray;
                        break outer;
                    }
                    default: {
                        strArray[n++] = s4;
                        if ((strArrayLength += stringChar) < stringLength) {
                            stringChar = string.charAt(strArrayLength);
                            continue outer;
                        }

                        string = "";
                        stringLength = "".length();
                        stringChar = '\n';
                        strArrayLength = -1;
                        break;
                    }
                }
                stringDecodeChar = '_';
                strArrayLength++;
                string2 = string.substring(strArrayLength, strArrayLength + stringChar);
                strDecode = 0;
            }
        }
    }

    private static char[] prepareChars(String string) {
        char[] cArray;
        if ((cArray = string.toCharArray()).length < 2) {
            int n = '[';
            cArray[0] = (char) (cArray[0] ^ n);
        }

        return cArray;
    }

    private static String decodeString(int n, char[] cArray) {
        int n2 = cArray.length;
        String string;
        char[] cArray2 = cArray;
        char stringChar = (char) n;
        char[] cArray3 = cArray2;
        for (int i = 0; n2 > i; ++i) {
            switch (i % 7) {
                case 0: {
                    n2 = 40;
                    break;
                }
                case 1: {
                    n2 = 44;
                    break;
                }
                case 2: {
                    n2 = 35;
                    break;
                }
                case 3: {
                    n2 = 15;
                    break;
                }
                case 4: {
                    n2 = 89;
                    break;
                }
                case 5: {
                    n2 = 11;
                    break;
                }
                default: {
                    n2 = 91;
                    break;
                }
            }
            cArray3[i] = (char) (cArray3[i] ^ stringChar ^ n2);
            n2 = cArray3.length;
        }

        string = new String(cArray3);
        return string.intern();
    }
}
