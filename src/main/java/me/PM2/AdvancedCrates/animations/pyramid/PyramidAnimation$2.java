/*
 * Takes down the pyramid's armor stands when they are real entities. It starts one
 * PyramidAnimation$2$1 per stand group, 2 ticks apart, and then PyramidAnimation$2$2 once every
 * group is scheduled. For example, three groups are scheduled at 0, 2 and 4 ticks and the final
 * task at 6.
 */
package me.PM2.AdvancedCrates.animations.pyramid;

import me.PM2.AdvancedCrates.MonthlyCrate;

import org.bukkit.scheduler.BukkitRunnable;

class PyramidAnimation$2 extends BukkitRunnable
{
    final PyramidAnimation this$0;

    PyramidAnimation$2(final PyramidAnimation this$0) {
        this.this$0 = this$0;
    }

    // removes the slots one after another, then the stand on top
    @Override
    public void run() {
        for (int i = 0; i < this.this$0.standGroups.size(); i++) {
            new PyramidAnimation$2$1(this, i).runTaskLater(MonthlyCrate.getInstance(), i * 2L);
        }
        new PyramidAnimation$2$2(this).runTaskLater(MonthlyCrate.getInstance(), this.this$0.standGroups.size() * 2L);
    }
}
