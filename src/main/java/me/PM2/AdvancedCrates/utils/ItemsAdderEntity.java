// Plain stand-in for the ItemsAdder integration (that plug-in cannot be had here): it plays nothing.
package me.PM2.AdvancedCrates.utils;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

// a crate entity shown through ItemsAdder
public class ItemsAdderEntity {
    private final Entity entity;

    public ItemsAdderEntity(final Entity entity) {
        this.entity = entity;
    }

    public void playAnimation(final Player player) {
    }

    public void show(final Player player) {
        player.showEntity(MonthlyCrate.getInstance(), this.entity);
    }

    public void hide(final Player player) {
        player.hideEntity(MonthlyCrate.getInstance(), this.entity);
    }
}
