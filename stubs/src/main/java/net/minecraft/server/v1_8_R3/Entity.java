// Part of the host stand-in (not the real server).
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;

public abstract class Entity {
    private static int entityCount;
    private final int id = entityCount++;
    private final DataWatcher datawatcher = new DataWatcher();
    public double locX;
    public double locY;
    public double locZ;
    public float yaw;
    public float pitch;
    public float width;
    public float length;
    private String customName;

    public int getId() {
        return id;
    }

    public DataWatcher getDataWatcher() {
        return datawatcher;
    }

    public void setPosition(final double x, final double y, final double z) {
        locX = x;
        locY = y;
        locZ = z;
    }

    public void setLocation(final double x, final double y, final double z, final float yaw, final float pitch) {
        setPosition(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /**
     * setInvisible and setCustomNameVisible do nothing here, while the server writes each into the
     * entity's data watcher.
     */
    public void setInvisible(final boolean invisible) {
    }

    public void setCustomName(final String name) {
        customName = name;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomNameVisible(final boolean visible) {
    }

    // the stand-in keeps no Bukkit view of its entities
    public CraftEntity getBukkitEntity() {
        return null;
    }
}
