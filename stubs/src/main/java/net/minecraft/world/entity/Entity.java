// Part of the host stand-in (not the real server).
package net.minecraft.world.entity;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.network.syncher.DataWatcher;

/**
 * setInvisible, setNoGravity and setCustomNameVisible are empty here, whereas the server's entity
 * stores each flag in its data watcher.
 */
public abstract class Entity {
    private static int nextId;
    private final int id = ++nextId;
    private final DataWatcher dataWatcher = new DataWatcher();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private IChatBaseComponent customName;

    public int getId() {
        return id;
    }

    public DataWatcher getDataWatcher() {
        return dataWatcher;
    }

    public void setPosition(final double x, final double y, final double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setLocation(final double x, final double y, final double z, final float yaw, final float pitch) {
        setPosition(x, y, z);
        this.yRot = yaw;
        this.xRot = pitch;
    }

    public double locX() {
        return x;
    }

    public double locY() {
        return y;
    }

    public double locZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public void setInvisible(final boolean invisible) {
    }

    public void setNoGravity(final boolean noGravity) {
    }

    public void setCustomNameVisible(final boolean visible) {
    }

    public void setCustomName(final IChatBaseComponent name) {
        this.customName = name;
    }

    public IChatBaseComponent getCustomName() {
        return customName;
    }

    public Packet<?> getPacket() {
        return new PacketPlayOutSpawnEntity(this);
    }

    // the stand-in has no Bukkit view of its entities
    public org.bukkit.entity.Entity getBukkitEntity() {
        return null;
    }
}
