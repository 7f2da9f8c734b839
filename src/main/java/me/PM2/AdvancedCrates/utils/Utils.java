package me.PM2.AdvancedCrates.utils;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Objects;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.listeners.InventoryActionListener$1;
import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class Utils {
    private static MonthlyCrate[] crates;

    private Utils() {
    }

    public static MonthlyCrate[] getCrates() {
        return crates;
    }

    // free slots of the inventory
    public static int countFreeSlots(final Inventory inventory) {
        int free = 0;
        for (final ItemStack stack : inventory.getStorageContents()) {
            if (stack == null || stack.getType() == Material.AIR) {
                free++;
            }
        }
        return free;
    }

    // the display name of the item, else its material name in words
    public static String getItemName(final ItemStack stack) {
        if (stack.hasItemMeta() && stack.getItemMeta().hasDisplayName()) {
            return stack.getItemMeta().getDisplayName();
        }
        final StringBuilder name = new StringBuilder();
        for (final String word : stack.getType().name().toLowerCase().split("_")) {
            if (word.isEmpty()) {
                continue;
            }
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

    // a reward name for the item that no reward of the crate uses yet
    public static String getItemName(final ItemStack stack, final Crate crate) {
        final String base = ChatColor.stripColor(getItemName(stack)).replace(' ', '_').replace('.', '_');
        String name = base;
        int count = 1;
        while (hasReward(crate, name)) {
            name = base + '_' + count++;
        }
        return name;
    }

    private static boolean hasReward(final Crate crate, final String name) {
        for (final Reward reward : crate.getRewards()) {
            if (reward.getKey().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    // puts the item into the inventory and drops what does not fit at the player's feet
    public static void giveItem(final Player player, final ItemStack stack) {
        player.getInventory().addItem(stack).values()
                .forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
    }

    // after the rewards are given: the crate's messages to the opener and its broadcasts to everyone, once per reward, then its commands
    public static void giveRewards(final Crate crate, final List<Reward> rewards, final Player player) {
        for (final Reward reward : rewards) {
            if (reward == null) {
                continue;
            }
            crate.getMessages().forEach(line -> Common.tell(player, line));
            crate.getBroadcastMessages().forEach(line -> Bukkit.getOnlinePlayers().forEach(online -> Common.tell(online, line)));
        }
        rewards.stream().filter(Objects::nonNull).findFirst().ifPresent(first -> runCommands(crate, first, player));
    }

    // the crate's own commands, once per open, dispatched as reward commands are (the reward gives the amount format)
    public static void runCommands(final Crate crate, final Reward reward, final Player player) {
        crate.getCommands().forEach(command ->
                new InventoryActionListener$1(MonthlyCrate.getInstance().getInventoryActionListener(), command, player, reward, 0.0).runTask(MonthlyCrate.getInstance()));
    }

    // inventory size for the entries laid out in (9 - unusedColumns) columns
    public static int calculateInventorySize(final int unusedColumns, final int entries) {
        return (int) Math.ceil(entries / (double) (9 - unusedColumns)) * 9;
    }

    public static boolean isInt(final String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    public static boolean isDouble(final String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    public static boolean isLong(final String text) {
        try {
            Long.parseLong(text);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    public static boolean isBoolean(final String text) {
        return "true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text);
    }

    public static boolean isNumeric(final String text) {
        return isDouble(text);
    }

    public static String color(final String text) {
        return Common.color(text);
    }

    public static String stripColor(final String text) {
        return text == null ? null : ChatColor.stripColor(text);
    }

    // chat input as a value: without surrounding blanks
    public static String normalize(final String text) {
        return text.trim();
    }

    // a shown name as plain text
    public static String formatText(final String text) {
        return text == null ? null : Common.stripColors(text).trim();
    }

    public static double round(final double value, final int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    // tools and weapons: held in the raised arm
    public static boolean fitsFirstDisplay(final Material material) {
        final String name = material.name();
        return name.endsWith("_SWORD") || name.endsWith("_AXE") || name.endsWith("_PICKAXE") || name.endsWith("_SHOVEL") || name.endsWith("_SPADE")
                || name.endsWith("_HOE") || name.endsWith("_ROD") || name.equals("BOW") || name.equals("STICK");
    }

    // blocks
    public static boolean fitsSecondDisplay(final Material material) {
        return material.isBlock();
    }

    // chunk unload events can be cancelled before 1.14
    public static boolean isUnloadCancellable() {
        return !MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_14_R1);
    }

    // same world and within the view distance
    public static boolean isNear(final Player player, final Location location) {
        return player.getWorld().equals(location.getWorld())
                && player.getLocation().distanceSquared(location) <= (double) MonthlyCrate.viewDistance * MonthlyCrate.viewDistance;
    }

    // the server has org.bukkit.Particle (1.9 and newer)
    public static boolean isNewerVersion() {
        return MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1);
    }

    // a trail of particles from the centre to the target
    public static void animate(final World world, final Location center, final Location target) {
        final double dx = (target.getX() - center.getX()) / 10.0;
        final double dy = (target.getY() - center.getY()) / 10.0;
        final double dz = (target.getZ() - center.getZ()) / 10.0;
        for (int i = 0; i <= 10; i++) {
            world.spawnParticle(Particle.END_ROD, center.clone().add(dx * i, dy * i, dz * i), 1);
        }
    }
}
