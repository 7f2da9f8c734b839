/*
 * Wraps one entity that exists only as packets, made through NameTagAPI's version handler either
 * as a text line or as an invisible armour stand holding an item. show(player, track) sends the
 * spawn packet, then the entity data, the equipment when an item is set, and the position; with
 * track it also adds the player to viewers. The no-argument show, update and destroy then act on
 * that viewers set. hide removes a viewer and sends the destroy packet. The hidden flag is only
 * stored here.
 */
package me.PM2.AdvancedCrates.hologramHandler;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.NameTagAPI;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PacketHologram
{
    private final INMSHandler handler;
    private final Object entity;
    private final int id;
    /**
     * destroy removes players from this set while iterating it, which a concurrent key set allows
     * without throwing.
     */
    private final Set<Player> viewers = ConcurrentHashMap.newKeySet();
    /**
     * Copied on the way in and out, so a caller's Location changes cannot move it.
     */
    private Location location;
    private ItemStack item;
    private boolean hidden;

    public PacketHologram(final Location location, final String text) {
        this.handler = NameTagAPI.getHandler();
        this.location = location.clone();
        this.entity = this.handler.createEntity(text, location, location.getY());
        this.id = (Integer) this.handler.getEntityId(this.entity);
    }

    // an invisible stand holding the item, as the stand mode of the animations does
    public PacketHologram(final Location location, final ItemStack item) {
        this.handler = NameTagAPI.getHandler();
        this.location = location.clone();
        this.entity = this.handler.createArmorStand(location);
        this.handler.setInvisible(this.entity, true);
        // The item is stored as well as put on the stand, so update knows to send the equipment
        // packet.
        this.setItem(item);
        this.id = (Integer) this.handler.getEntityId(this.entity);
    }

    public int getId() {
        return this.id;
    }

    // the raw entity handle, as the handler takes it
    public Object getHandle() {
        return this.entity;
    }

    public Entity getEntity() {
        return this.handler.getLivingEntity(this.entity);
    }

    public Set<Player> getViewers() {
        return this.viewers;
    }

    public void setText(final String text) {
        this.handler.setCustomName(this.entity, text);
    }

    public ItemStack getItem() {
        return this.item;
    }

    public void setItem(final ItemStack item) {
        this.item = item;
        this.handler.setHeldItem(this.entity, item);
    }

    public Location getLocation() {
        return this.location.clone();
    }

    public void teleport(final Location location) {
        this.location = location.clone();
        // Viewers get the new position from the move packet that update sends.
        this.handler.placeEntityAt(this.location, this.entity);
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }

    // the packet sent as is to players while the hologram is hidden: it removes the entity
    public Object getPacket() {
        return this.handler.getDestroyPacket(this.entity);
    }

    public void reset() {
        // Forgets the viewers without sending destroy packets.
        this.viewers.clear();
    }

    public void show(final Player player, final boolean track) {
        this.handler.sendPacket(player, this.handler.getSpawnPacket(this.handler.getLivingEntity(this.entity)));
        this.update(player);
        if (track) {
            this.viewers.add(player);
        }
    }

    public void show() {
        // Already tracked, so track is false.
        this.viewers.forEach(player -> this.show(player, false));
    }

    public void hide(final Player player) {
        this.viewers.remove(player);
        this.handler.sendPacket(player, this.getPacket());
    }

    public void update(final Player player) {
        this.handler.sendPacket(player, this.handler.getEntityData(this.entity));
        // Text lines have no item and skip the equipment packet.
        if (this.item != null) {
            this.handler.sendPacket(player, this.handler.getEquipmentPacket(this.entity));
        }
        this.handler.sendPacket(player, this.handler.getMovePacket(this.entity));
    }

    public void update() {
        this.update(true);
    }

    // false leaves out the position, sending the entity data alone
    public void update(final boolean move) {
        for (final Player player : this.viewers) {
            if (move) {
                this.update(player);
            }
            else {
                this.handler.sendPacket(player, this.handler.getEntityData(this.entity));
            }
        }
    }

    public void destroy() {
        // Each hide both removes the viewer and sends the destroy packet.
        this.viewers.forEach(this::hide);
    }
}
