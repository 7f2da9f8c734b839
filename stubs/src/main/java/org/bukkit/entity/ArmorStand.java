// Part of the host stand-in (not the real server or library).
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public interface ArmorStand extends LivingEntity {
    @Deprecated
    void setItemInHand(ItemStack item);

    void setRightArmPose(EulerAngle pose);

    void setSmall(boolean small);

    void setVisible(boolean visible);
}
