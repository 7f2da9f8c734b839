/*
 * builder that collects settings for an armour stand and applies them when build is called; it
 * spawns the stand in the location's world and then sets visibility, gravity and size. A new
 * builder gives a visible, normal-sized stand with gravity and no name or pose. Each call to build
 * spawns another stand with the same settings.
 */
package me.PM2.AdvancedCrates.utils;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.util.EulerAngle;

public class ArmorStandBuilder
{
    private final Location location;
    private boolean visible = true;
    private boolean gravity = true;
    private boolean small;
    private boolean nameVisible;
    private String name;
    private EulerAngle rightArmPose;

    public ArmorStandBuilder(final Location location) {
        this.location = location;
    }

    public ArmorStandBuilder hide() {
        this.visible = false;
        return this;
    }

    public ArmorStandBuilder disableGravity() {
        this.gravity = false;
        return this;
    }

    public ArmorStandBuilder makeSmall() {
        this.small = true;
        return this;
    }

    /**
     * the visible flag is only applied when a name is given, since build skips both for a null
     * name.
     */
    public ArmorStandBuilder setCustomName(final boolean visible, final String name) {
        this.nameVisible = visible;
        this.name = name;
        return this;
    }

    public ArmorStandBuilder setRightArmPose(final EulerAngle pose) {
        this.rightArmPose = pose;
        return this;
    }

    /**
     * the stand is spawned first and configured afterwards; name and right-arm pose are left at
     * the server's defaults when never set.
     */
    public ArmorStand build() {
        final ArmorStand stand = this.location.getWorld().spawn(this.location, ArmorStand.class);
        stand.setVisible(this.visible);
        stand.setGravity(this.gravity);
        stand.setSmall(this.small);
        if (this.name != null) {
            stand.setCustomName(this.name);
            stand.setCustomNameVisible(this.nameVisible);
        }
        if (this.rightArmPose != null) {
            stand.setRightArmPose(this.rightArmPose);
        }
        return stand;
    }
}
