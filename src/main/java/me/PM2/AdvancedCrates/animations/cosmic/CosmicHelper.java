package me.PM2.AdvancedCrates.animations.cosmic;

import java.util.ArrayList;
import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.hologramHandler.PacketHologram;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;
import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

// the entities, holograms and packets of one cosmic opening
public class CosmicHelper {
    final Crate crate;
    final Player player;
    final Location location;
    final INMSHandler handler = NameTagAPI.getHandler();
    final List<Object> packets = new ArrayList<>();
    Reward picked;

    public CosmicHelper(final Crate crate, final Player player, final Location location) {
        this.crate = crate;
        this.player = player;
        this.location = location;
    }

    // the glowing entity that falls onto the crate
    Entity spawnEntry(final Location location) {
        final ArmorStand entry = new ArmorStandBuilder(location).hide().disableGravity().build();
        entry.setGlowing(true);
        return entry;
    }

    String getEntryName(final Entity entry) {
        return entry.getUniqueId().toString();
    }

    ArmorStands spawnRewardStand(final Entity entry) {
        return new ArmorStands(new ArmorStandBuilder(entry.getLocation()).hide().disableGravity().build());
    }

    PacketHologram createStandHologram(final ArmorStands stand) {
        return this.show(new PacketHologram(stand.getStand().getLocation().add(0.0, 2.2, 0.0), this.crate.getDisplayName()));
    }

    PacketHologram createEntryHologram(final Entity entry) {
        return this.show(new PacketHologram(entry.getLocation().add(0.0, 1.9, 0.0), this.player.getName()));
    }

    PacketHologram createItemHologram(final Entity entry, final ItemStack item) {
        return this.show(new PacketHologram(entry.getLocation().add(0.0, 1.2, 0.0), item));
    }

    private PacketHologram show(final PacketHologram hologram) {
        Bukkit.getOnlinePlayers().forEach(viewer -> hologram.show(viewer, true));
        return hologram;
    }

    // the packet that removes the entity from the players' view
    Object wrap(final Entity entity) {
        return this.handler.getDestroyPacket(this.handler.getEntityHandle((LivingEntity) entity));
    }

    Reward pick(final List<Reward> pool) {
        this.picked = this.crate.pickReward(pool);
        return this.picked;
    }

    // a packet item entity of the reward's item
    Object spawn(final Reward reward) {
        return this.handler.createItemEntity(this.location, reward.getStack().clone(), false, true);
    }

    // places the item entity and queues its spawn packets for the players
    void display(final Location location, final Object item) {
        this.handler.placeEntityAt(location, item);
        final LivingEntity living = this.handler.getLivingEntity(item);
        this.packets.add(this.handler.getSpawnPacket(living));
        this.packets.add(this.handler.getMetadataPacket(living));
    }

    void show(final Player viewer, final Object packet) {
        this.handler.sendPacket(viewer, packet);
    }
}
