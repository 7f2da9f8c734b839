// Part of the host stand-in (not the real server).
package net.minecraft.server.v1_16_R1;

public class EntityArmorStand extends EntityLiving {
    public EntityArmorStand(final World world, final double x, final double y, final double z) {
        setPosition(x, y, z);
    }

    /**
     * Setters ignore their values, unlike the server's stand.
     */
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
