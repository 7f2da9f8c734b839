/*
 * Pairs a Bukkit armor stand, held only through a weak reference, with the Reward it shows. Each
 * instance adds itself to MonthlyCrate.spawnedStands when built and removes itself in clear(). A
 * static crate array shared with the MonthlyCrate runnables decides which branch getStand takes.
 */
package me.PM2.AdvancedCrates;

import java.lang.ref.WeakReference;

import me.PM2.AdvancedCrates.rewards.Reward;

import org.bukkit.entity.ArmorStand;

public class ArmorStands {

    /**
     * A weak reference, so this pair does not keep the entity in memory; get() yields null once
     * the entity is collected.
     */
    private WeakReference<ArmorStand> stand;
    private Reward reward;
    private static MonthlyCrate[] crates;

    static {
        if (ArmorStands.getCrates() != null) {
            ArmorStands.setCrates(new MonthlyCrate[2]);
        }
    }

    public ArmorStands(ArmorStand stand) {
        this.stand = new WeakReference<ArmorStand>(stand);
        // MonthlyCrate is told about the stand before the wrapper joins the registry.
        MonthlyCrate.onStandCreated(stand);
        MonthlyCrate.spawnedStands.add(this);
    }

    public ArmorStand getStand() {
        MonthlyCrate[] monthlyCrateArray = ArmorStands.getCrates();
        try {
            if (monthlyCrateArray != null) {
                // only reached while the crate flag array is set
                return (ArmorStand) this.stand;
            }
            // Null after clear() or after the entity has been collected.
            return this.stand != null ? this.stand.get() : null;
        }
        catch (RuntimeException runtimeException) {
            throw ArmorStands.passThrough(runtimeException);
        }
    }

    public void setStand(ArmorStand stand) {
        // Replaces only the reference; registry membership and reward stay as they are.
        this.stand = new WeakReference<ArmorStand>(stand);
    }

    public Reward getReward() {
        return this.reward;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public void clear() {
        // Leaving the registry and dropping both references means any later getStand call returns
        // null.
        MonthlyCrate.spawnedStands.remove(this);
        this.stand = null;
        this.reward = null;
    }

    public static void setCrates(MonthlyCrate[] monthlyCrateArray) {
        crates = monthlyCrateArray;
    }

    public static MonthlyCrate[] getCrates() {
        return crates;
    }

    private static RuntimeException passThrough(RuntimeException exception) {
        return exception;
    }
}
