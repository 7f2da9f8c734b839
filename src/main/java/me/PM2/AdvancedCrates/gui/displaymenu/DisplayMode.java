/*
 * Maps each display mode to a new RewardDisplayer for a crate; both sorted modes share
 * SortedRewardDisplayer, with true meaning ascending.
 */
package me.PM2.AdvancedCrates.gui.displaymenu;

import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.displaymenu.custom.CustomDefaultRewardDisplayer;
import me.PM2.AdvancedCrates.gui.displaymenu.custom.CustomRewardDisplayer;

// How a crate shows its rewards; the name is written to the crate file (RewardDisplayer.saveConfig).
public enum DisplayMode {
    SIMPLE, SORTED_ASCENDING, SORTED_DESCENDING, CUSTOM, CUSTOM_DEFAULT;

    public RewardDisplayer create(Crate crate) {
        // A switch expression must cover every constant, so a new mode will not compile until it
        // gets a case here.
        return switch (this) {
            case SIMPLE -> new SimpleRewardDisplayer(crate);
            case SORTED_ASCENDING -> new SortedRewardDisplayer(crate, true);
            case SORTED_DESCENDING -> new SortedRewardDisplayer(crate, false);
            case CUSTOM -> new CustomRewardDisplayer(crate);
            case CUSTOM_DEFAULT -> new CustomDefaultRewardDisplayer(crate);
        };
    }
}
