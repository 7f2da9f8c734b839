/*
 * Serves one crate opening. It keeps the packet holograms the opening spawns by their ids, and
 * wraps the NMS handler so an animation can build spawn, metadata, move and destroy packets for
 * its item entities and send them to every viewer. Its static helpers pick the viewers, draw the
 * rewards, hand them over or open the reroll menu, and free the crate block and MonthlyCrate's
 * counters when the opening ends. finish undoes the counting that MonthlyCrate.openCrate did for
 * an animated open.
 */
package me.PM2.AdvancedCrates.animations;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.reroll.RerollReward;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.particles.ParticleEffect;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.Utils;
import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

// the packets of one opening: its holograms and packet item entities, shown to its viewers
public class AnimationHelper {
    /**
     * Read once for each helper from NameTagAPI.
     */
    protected final INMSHandler handler = NameTagAPI.getHandler();
    private final Crate crate;
    /**
     * The collection passed in is kept and not copied. getViewers builds it as a concurrent set.
     */
    private final Collection<Player> viewers;
    /**
     * A concurrent map lets registering, showing and destroy run while another of them iterates.
     */
    private final Map<Integer, PacketHologram> holograms = new ConcurrentHashMap<>();

    public AnimationHelper(final Crate crate, final Collection<Player> viewers) {
        this.crate = crate;
        this.viewers = viewers;
    }

    /**
     * A hologram with an id already present replaces the earlier one, and destroy then no longer
     * reaches the earlier one.
     */
    public PacketHologram register(final PacketHologram hologram) {
        this.holograms.put(hologram.getId(), hologram);
        return hologram;
    }

    // a hologram of the item, shown to the viewers
    public PacketHologram spawnHead(final Location location, final ItemStack item) {
        final PacketHologram hologram = this.register(new PacketHologram(location, item));
        this.viewers.forEach(viewer -> hologram.show(viewer, true));
        return hologram;
    }

    // shows one of this opening's holograms, else one of the crate's
    public void show(final Player player, final int id) {
        // An id that is not one of this opening's holograms is passed on to the crate's own
        // hologram handler.
        final PacketHologram hologram = this.holograms.get(id);
        if (hologram != null) {
            hologram.show(player, true);
        } else {
            this.crate.getHologramHandler().show(player, id);
        }
    }

    /**
     * Only builds the entity object; viewers see it once its spawn and metadata packets go out
     * through send.
     */
    public Object spawnItem(final Location location, final ItemStack item, final boolean gravity, final boolean nameVisible) {
        return this.handler.createItemEntity(location, item, gravity, nameVisible);
    }

    public Object getSpawnPacket(final Object entity) {
        return this.handler.getSpawnPacket(entity);
    }

    public Object getMetadataPacket(final Object entity) {
        return this.handler.getEntityData(entity);
    }

    public Object getMovePacket(final Object entity) {
        return this.handler.getMovePacket(entity);
    }

    public Object getDestroyPacket(final Object entity) {
        return this.handler.getDestroyPacket(entity);
    }

    /**
     * Sends every packet to each viewer in turn, in list order.
     */
    public void send(final List<Object> packets) {
        this.viewers.forEach(viewer -> packets.forEach(packet -> this.handler.sendPacket(viewer, packet)));
    }

    public void destroy() {
        this.holograms.values().forEach(PacketHologram::destroy);
        this.holograms.clear();
    }

    // the particle by its name (1.9 and newer) or by its legacy name
    public static void spawnParticles(final Location location, final String particle, final String legacyParticle, final int count) {
        // When both names are given, the modern particle is used. Particle.valueOf throws
        // IllegalArgumentException for an unknown name, and with both names null nothing is
        // spawned. The legacy effect is sent to every online player, not only to nearby ones.
        if (particle != null) {
            location.getWorld().spawnParticle(Particle.valueOf(particle), location, count);
        } else if (legacyParticle != null) {
            Bukkit.getOnlinePlayers().forEach(player -> ParticleEffect.valueOf(legacyParticle).display(MonthlyCrate.getInstance(), player, location, 0.0F, 0.0F, 0.0F, 0.0F, count));
        }
    }

    // the opener and the players near the crate
    public static Set<Player> getViewers(final Player player, final Location location) {
        final Set<Player> viewers = ConcurrentHashMap.newKeySet();
        Bukkit.getOnlinePlayers().stream().filter(online -> Utils.isNear(online, location)).forEach(viewers::add);
        // The opener is added even when isNear does not count them as near.
        viewers.add(player);
        return viewers;
    }

    /**
     * A reward list is added when the player has any permission of its key. An empty key list
     * never matches, and a reward found in two matching lists is added twice.
     */
    public static List<Reward> getPermitted(final Map<List<String>, List<Reward>> rewards, final Player player) {
        final List<Reward> permitted = new ArrayList<>();
        rewards.forEach((permissions, list) -> {
            if (permissions.stream().anyMatch(player::hasPermission)) {
                permitted.addAll(list);
            }
        });
        return permitted;
    }

    // as NoAnimation draws: the crate's rewards without repeats first, then picked, then the guaranteed one
    public static List<Reward> drawRewards(final Crate crate, final Player player) {
        final List<Reward> pool = new ArrayList<>(crate.getRewards());
        final List<Reward> permitted = getPermitted(crate.getPermissionRewards(), player);
        final List<Reward> picked = new ArrayList<>(permitted);
        final List<Reward> rewards = new ArrayList<>();
        // With a reward amount of 3 and a pool of 2, the first two rewards are distinct random
        // pool entries, and the third comes from pickReward. In unique mode pickReward gets the
        // permitted rewards plus those already drawn; otherwise it gets a copy of the permitted
        // ones. An amount of 0 gives only the guaranteed reward.
        for (int i = 0; i < crate.getRewardAmount(); i++) {
            final Reward reward = pool.isEmpty() ? crate.pickReward(crate.isUniqueRewards() ? picked : new ArrayList<>(permitted))
                    : pool.remove(ThreadLocalRandom.current().nextInt(pool.size()));
            if (crate.isUniqueRewards()) {
                picked.add(reward);
            }
            rewards.add(reward);
        }
        // Only asked for when the crate has a guaranteed reward; a null pick adds nothing.
        final Reward guaranteed = crate.hasGuaranteedReward() ? crate.pickGuaranteedReward(getPermitted(crate.getGuaranteedRewards(), player)) : null;
        if (guaranteed != null) {
            rewards.add(guaranteed);
        }
        return rewards;
    }

    // where the crate allows reroll the drawn rewards go to RerollReward (on the next tick, after the opening is freed), else give runs
    public static void handOver(final Crate crate, final Player player, final List<Reward> rewards, final Runnable give) {
        if (!crate.isRerollEnabled()) {
            give.run();
            return;
        }
        final List<ItemStack> items = new ArrayList<>();
        // The menu items are built from each reward's display builder, in the same order as
        // rewards.
        rewards.forEach(reward -> items.add(reward.getDisplayBuilder().build()));
        Bukkit.getScheduler().runTask(MonthlyCrate.getInstance(), () -> new RerollReward(player, null, crate.getDisplayName(), crate, rewards, items, true).open());
    }

    // frees the crate block and the opener once an opening has ended (openCrate counted it)
    public static void finish(final Crate crate, final Player player, final Location location) {
        // Sends the real block back to the player, which undoes any block change sent during the
        // animation.
        final Block block = location.getBlock();
        player.sendBlockChange(location, block.getType(), block.getData());
        MonthlyCrate.runningAnimations--;
        // An absent entry stays absent, and a count of 0 stays 0.
        MonthlyCrate.openCounts.computeIfPresent(player.getUniqueId(), (uuid, count) -> count == 0 ? 0 : count - 1);
        final PlayerData data = PlayerData.getOrCreate(MonthlyCrate.getInstance(), player.getUniqueId());
        data.setOpeningAt(false, location);
        // resetCrate is skipped when reroll is on.
        if (!crate.isRerollEnabled()) {
            data.resetCrate();
        }
        crate.finishOpening(player, location);
    }
}
