/*
 * Declares the version-specific operations behind the packet holograms: building fake entities,
 * changing their names, equipment, pose, position and rotation, turning them into packets and
 * sending those to players. Entities built this way travel as plain Object handles, so the
 * interface needs no server internals and each implementation works with its own entity types. A
 * handle from createEntity, createArmorStand or a similar factory goes back into the setters and
 * the get...Packet methods, whose results go to sendPacket. Most per-player methods have a twin
 * that takes a collection of players. Only particle spawning and entity size have default bodies,
 * both built on the Bukkit API.
 */
package me.PM2.HologramPackets;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public interface INMSHandler
{
    void sendEntityName(final Player player, final Entity entity, final String name);
    
    void removeEntity(final Player player, final Entity entity);
    
    void sendEntityName(final Collection<? extends Player> players, final Entity entity, final String name);
    
    void removeEntity(final Collection<? extends Player> players, final Entity entity);
    
    void setEntityName(final Player player, final Entity entity, final String name);
    
    void setEntityName(final Collection<? extends Player> players, final Entity entity, final String name);
    
    void sendEntityId(final Player player, final Entity entity, final int id);
    
    void sendEntityId(final Collection<? extends Player> players, final Entity entity, final int id);
    
    void refreshPlayer(final Player player);
    
    void resetPlayer(final Player player);
    
    void sendPacket(final Player player, final Object packet);
    
    Object getEntityHandle(final LivingEntity entity);
    
    Object getSpawnPacket(final LivingEntity entity);
    
    Object getSpawnPacket(final Object entity);
    
    Object getMetadataPacket(final LivingEntity entity);
    
    Object getPacketEntity(final Object entity);
    
    /**
     * The four createEntity overloads differ only in which of the y value, small and marker flags
     * the caller supplies; each returns a handle for the Object-typed methods below.
     */
    Object createEntity(final String text, final Location location, final double y);
    
    Object createEntity(final String text, final Location location, final boolean small);
    
    Object createEntity(final String text, final Location location, final double y, final boolean small);
    
    Object createEntity(final String text, final Location location, final double y, final boolean small, final boolean marker);
    
    LivingEntity getLivingEntity(final Object entity);
    
    /**
     * Returns Object rather than void, as do the four armor setters below; what comes back is left
     * to the implementation.
     */
    Object setItemStack(final Object entity, final ItemStack item);
    
    void setPosition(final Object entity, final float x, final float y, final float z);
    
    void moveTo(final Object entity, final float x, final float y, final float z);
    
    void setRotation(final Object entity, final float x, final float y, final float z);
    
    void setHeadRotation(final Object entity, final float x, final float y, final float z);
    
    void setBodyRotation(final Object entity, final float x, final float y, final float z);
    
    Object getEntityData(final Object entity);
    
    void setCustomName(final Object entity, final String name);
    
    void setCustomNameVisible(final Object entity, final boolean visible);
    
    Object createArmorStand(final Location location);
    
    Object setHelmet(final Object entity, final ItemStack item);
    
    Object setChestplate(final Object entity, final ItemStack item);
    
    Object setLeggings(final Object entity, final ItemStack item);
    
    Object setBoots(final Object entity, final ItemStack item);
    
    Object createItem(final Location location);
    
    void setArmorStandPose(final Object entity, final float x, final float y, final float z);
    
    void setSmall(final Object entity, final boolean small);
    
    String getName(final Object entity);
    
    Object createMarker(final Location location);
    
    Object createSlime(final Location location, final boolean invisible);
    
    Object createBlock(final Location location);
    
    Object createTextTag(final Location location, final boolean visible);
    
    void placeEntity(final Location location, final Object entity);
    
    void sendLocation(final Player player, final Location location);
    
    Object createItemEntity(final Location location, final ItemStack item, final boolean gravity, final boolean nameVisible);
    
    Object getDestroyPacket(final Object entity);
    
    Object getEquipmentPacket(final Object entity);
    
    Object getLookPacket(final Object entity);
    
    Object getMovePacket(final Object entity);
    
    void setHeldItem(final Object entity, final ItemStack item);
    
    void placeEntityAt(final Location location, final Object entity);
    
    void setInvisible(final Object entity, final boolean invisible);
    
    void addPlayer(final Player player);
    
    void removePlayer(final Player player);
    
    /**
     * Returns the id as an Object, unlike sendEntityId, which takes an int.
     */
    Object getEntityId(final Object entity);

    // the 1.9 particle API; a version without it sends its own particle packet
    default void spawnParticle(final Player player, final String particle, final Location location, final float offsetX, final float offsetY, final float offsetZ, final float speed, final int count) {
        // Particle.valueOf needs the exact constant name, case included, and throws
        // IllegalArgumentException otherwise; Bukkit takes count before the offsets, the reverse
        // of this method's parameter order.
        player.spawnParticle(Particle.valueOf(particle), location, count, offsetX, offsetY, offsetZ, speed);
    }

    // width, height, width: the API's entity size; a version without it reads its own entity
    default Vector getSize(final Entity entity) {
        // An entity 0.6 wide and 1.8 tall gives (0.6, 1.8, 0.6): Bukkit exposes one width, so it
        // fills both horizontal axes.
        return new Vector(entity.getWidth(), entity.getHeight(), entity.getWidth());
    }
}
