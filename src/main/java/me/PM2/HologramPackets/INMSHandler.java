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
    void sendEntityName(final Player p0, final Entity p1, final String p2);
    
    void removeEntity(final Player p0, final Entity p1);
    
    void sendEntityName(final Collection<? extends Player> p0, final Entity p1, final String p2);
    
    void removeEntity(final Collection<? extends Player> p0, final Entity p1);
    
    void setEntityName(final Player p0, final Entity p1, final String p2);
    
    void setEntityName(final Collection<? extends Player> p0, final Entity p1, final String p2);
    
    void sendEntityId(final Player p0, final Entity p1, final int p2);
    
    void sendEntityId(final Collection<? extends Player> p0, final Entity p1, final int p2);
    
    void refreshPlayer(final Player p0);
    
    void resetPlayer(final Player p0);
    
    void sendPacket(final Player player, final Object p0);
    
    Object getEntityHandle(final LivingEntity p0);
    
    Object getSpawnPacket(final LivingEntity p0);
    
    Object getSpawnPacket(final Object p0);
    
    Object getMetadataPacket(final LivingEntity p0);
    
    Object getPacketEntity(final Object p0);
    
    Object createEntity(final String p0, final Location p1, final double p2);
    
    Object createEntity(final String p0, final Location p1, final boolean p2);
    
    Object createEntity(final String p0, final Location p1, final double p2, final boolean p3);
    
    Object createEntity(final String p0, final Location p1, final double p2, final boolean p3, final boolean p4);
    
    LivingEntity getLivingEntity(final Object p0);
    
    Object setItemStack(final Object p0, final ItemStack p1);
    
    void setPosition(final Object p0, final float p1, final float p2, final float p3);
    
    void moveTo(final Object p0, final float p1, final float p2, final float p3);
    
    void setRotation(final Object p0, final float p1, final float p2, final float p3);
    
    void setHeadRotation(final Object p0, final float p1, final float p2, final float p3);
    
    void setBodyRotation(final Object p0, final float p1, final float p2, final float p3);
    
    Object getEntityData(final Object p0);
    
    void setCustomName(final Object p0, final String p1);
    
    void setCustomNameVisible(final Object p0, final boolean p1);
    
    Object createArmorStand(final Location p0);
    
    Object setHelmet(final Object p0, final ItemStack p1);
    
    Object setChestplate(final Object p0, final ItemStack p1);
    
    Object setLeggings(final Object p0, final ItemStack p1);
    
    Object setBoots(final Object p0, final ItemStack p1);
    
    Object createItem(final Location p0);
    
    void setArmorStandPose(final Object p0, final float p1, final float p2, final float p3);
    
    void setSmall(final Object p0, final boolean p1);
    
    String getName(final Object p0);
    
    Object createMarker(final Location p0);
    
    Object createSlime(final Location p0, final boolean p1);
    
    Object createBlock(final Location p0);
    
    Object createTextTag(final Location p0, final boolean p1);
    
    void placeEntity(final Location p0, final Object p1);
    
    void sendLocation(final Player p0, final Location p1);
    
    Object createItemEntity(final Location p0, final ItemStack p1, final boolean p2, final boolean p3);
    
    Object getDestroyPacket(final Object p0);
    
    Object getEquipmentPacket(final Object p0);
    
    Object getLookPacket(final Object p0);
    
    Object getMovePacket(final Object p0);
    
    void setHeldItem(final Object p0, final ItemStack p1);
    
    void placeEntityAt(final Location p0, final Object p1);
    
    void setInvisible(final Object p0, final boolean p1);
    
    void addPlayer(final Player p0);
    
    void removePlayer(final Player p0);
    
    Object getEntityId(final Object p0);

    // the 1.9 particle API; a version without it sends its own particle packet
    default void spawnParticle(final Player p0, final String p1, final Location p2, final float p3, final float p4, final float p5, final float p6, final int p7) {
        p0.spawnParticle(Particle.valueOf(p1), p2, p7, p3, p4, p5, p6);
    }

    // width, height, width: the API's entity size; a version without it reads its own entity
    default Vector getSize(final Entity p0) {
        return new Vector(p0.getWidth(), p0.getHeight(), p0.getWidth());
    }
}
