/*
 * Tears down a reveal animation once its parent task schedules it: effects stop, the animation is
 * flagged done, its item entities are removed, and the outline, spinner and any display are
 * destroyed before end().
 */
package me.PM2.AdvancedCrates.animations.reveal;

import org.bukkit.entity.Item;
import org.bukkit.scheduler.BukkitRunnable;

class RevealAnimation$1$1 extends BukkitRunnable {
    final RevealAnimation$1 this$0;
    
    RevealAnimation$1$1(final RevealAnimation$1 this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        this.this$0.animation.stopEffects();
        this.this$0.animation.done = true;
        this.this$0.animation.items.forEach(Item::remove);
        this.this$0.animation.outline.destroy();
        this.this$0.animation.spinner.destroy();
        // The display is optional, so the guard skips destroying it when null.
        if (this.this$0.animation.display != null) {
            this.this$0.animation.display.destroy();
        }
        this.this$0.animation.end();
    }
}
