// Part of the host stand-in (not the real server).
package net.minecraft.world.entity.decoration;

import net.minecraft.core.Vector3f;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.level.World;

/**
 * setSmall, setMarker and the pose setters ignore their argument here, unlike the server's armor
 * stand, which stores them.
 */
public class EntityArmorStand extends EntityLiving {
    public EntityArmorStand(final World world, final double x, final double y, final double z) {
        setPosition(x, y, z);
    }

    public void a(final IChatBaseComponent name) {
        setCustomName(name);
    }

    public void setSmall(final boolean small) {
    }

    public void setMarker(final boolean marker) {
    }

    public void setHeadPose(final Vector3f pose) {
    }

    public void setBodyPose(final Vector3f pose) {
    }

    public void setRightArmPose(final Vector3f pose) {
    }
}
