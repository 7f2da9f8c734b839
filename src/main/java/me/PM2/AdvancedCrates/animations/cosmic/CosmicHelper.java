/*
 * Holds the entities and packets of one cosmic opening and wraps AnimationHelper's packet methods
 * for them. Its viewers are the online players, and each hologram made here is shown to the
 * players online when it is created. pick stores the chosen reward in picked and spawnEntry stores
 * the entry stand in entryStand, and CosmicAnimationEnd reads both. display queues spawn and
 * metadata packets into packets, which CosmicAnimation shares.
 */
package me.PM2.AdvancedCrates.animations.cosmic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.animations.AnimationHelper;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

// the entities of one cosmic opening; its packets go through AnimationHelper, to every online player
public class CosmicHelper extends AnimationHelper {
    final Crate crate;
    final Player player;
    final Location location;
    final List<Object> packets = new ArrayList<>();
    ArmorStands entryStand;
    Reward picked;

    public CosmicHelper(final Crate crate, final Player player, final Location location) {
        super(crate, Collections.unmodifiableCollection(Bukkit.getOnlinePlayers()));
        this.crate = crate;
        this.player = player;
        this.location = location;
    }

    // the glowing entity that falls onto the crate
    Entity spawnEntry(final Location location) {
        // The stand is also kept in entryStand, which CosmicAnimationEnd clears after landing.
        final ArmorStand entry = new ArmorStandBuilder(location).hide().disableGravity().build();
        entry.setGlowing(true);
        this.entryStand = new ArmorStands(entry);
        return entry;
    }

    String getEntryName(final Entity entry) {
        return entry.getUniqueId().toString();
    }

    ArmorStands spawnRewardStand(final Entity entry) {
        return new ArmorStands(new ArmorStandBuilder(entry.getLocation()).hide().disableGravity().build());
    }

    PacketHologram createStandHologram(final ArmorStands stand) {
        // Heights above each anchor: the crate name sits 2.2 over the reward stand, the opener's
        // name 1.9 over the entry, and the item head 1.2 over the entry.
        return this.show(new PacketHologram(stand.getStand().getLocation().add(0.0, 2.2, 0.0), this.crate.getDisplayName()));
    }

    PacketHologram createEntryHologram(final Entity entry) {
        return this.show(new PacketHologram(entry.getLocation().add(0.0, 1.9, 0.0), this.player.getName()));
    }

    PacketHologram createItemHologram(final Entity entry, final ItemStack item) {
        return this.spawnHead(entry.getLocation().add(0.0, 1.2, 0.0), item);
    }

    private PacketHologram show(final PacketHologram hologram) {
        // Only players online at this moment are shown the hologram; anyone who joins later does
        // not see it.
        Bukkit.getOnlinePlayers().forEach(viewer -> hologram.show(viewer, true));
        return hologram;
    }

    // the packet that removes the entity from the players' view
    Object getEntityDestroyPacket(final Entity entity) {
        // The cast needs a living entity, as the armor stands made here are; the handler's entity
        // handle is then wrapped in a destroy packet.
        return this.getDestroyPacket(this.handler.getEntityHandle((LivingEntity) entity));
    }

    Reward pick(final List<Reward> pool) {
        // The pick is kept in picked because CosmicAnimationEnd reads the reward from this helper,
        // not from a return value.
        this.picked = this.crate.pickReward(pool);
        return this.picked;
    }

    // a packet item entity of the reward's item
    Object spawn(final Reward reward) {
        return this.spawnItem(this.location, reward.getStack().clone(), false, true);
    }

    // places the item entity and queues its spawn packets for the players
    void display(final Location location, final Object item) {
        this.handler.placeEntityAt(location, item);
        // The spawn packet is queued before the metadata so clients get the entity before its
        // data.
        this.packets.add(this.getSpawnPacket(item));
        this.packets.add(this.getMetadataPacket(item));
    }

    void sendPacket(final Player viewer, final Object packet) {
        this.handler.sendPacket(viewer, packet);
    }
}
