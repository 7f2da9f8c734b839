/*
 * Names the particle kinds a crate can show. display hands the constant's name to NameTagAPI's
 * version handler, which spawns the particles for one player.
 */
package me.PM2.AdvancedCrates.particles;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public enum ParticleEffect
{
    EXPLOSION_NORMAL,
    EXPLOSION_LARGE,
    EXPLOSION_HUGE,
    FIREWORKS_SPARK,
    WATER_BUBBLE,
    WATER_SPLASH,
    WATER_WAKE,
    SUSPENDED,
    SUSPENDED_DEPTH,
    CRIT,
    CRIT_MAGIC,
    SMOKE_NORMAL,
    SMOKE_LARGE,
    SPELL,
    SPELL_INSTANT,
    SPELL_MOB,
    SPELL_MOB_AMBIENT,
    SPELL_WITCH,
    DRIP_WATER,
    DRIP_LAVA,
    VILLAGER_ANGRY,
    VILLAGER_HAPPY,
    TOWN_AURA,
    NOTE,
    PORTAL,
    ENCHANTMENT_TABLE,
    FLAME,
    LAVA,
    FOOTSTEP,
    CLOUD,
    REDSTONE,
    SNOWBALL,
    SNOW_SHOVEL,
    SLIME,
    HEART,
    BARRIER,
    ITEM_CRACK,
    BLOCK_CRACK,
    BLOCK_DUST,
    WATER_DROP,
    ITEM_TAKE,
    MOB_APPEARANCE;

    // speed, spread and velocity are the offsets and delay the extra value, as in BukkitParticleEffect; drawn through the version's handler
    public void display(final MonthlyCrate plugin, final Player player, final Location location, final float speed, final float spread, final float velocity, final float delay, final int count) {
        // A player in another world than the location gets nothing; the worlds are compared by
        // reference.
        if (player.getWorld() != location.getWorld()) {
            return;
        }
        // The constant's name is what the handler receives, so renaming a constant changes the
        // particle it is asked for.
        NameTagAPI.getHandler().spawnParticle(player, this.name(), location, speed, spread, velocity, delay, count);
    }
}
