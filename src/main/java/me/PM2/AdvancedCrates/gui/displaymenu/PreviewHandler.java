/*
 * Saves a crate's preview: custom displayers first write their pages through their own save
 * method, then every displayer writes its settings with saveConfig.
 */
package me.PM2.AdvancedCrates.gui.displaymenu;

import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.gui.displaymenu.custom.CustomDefaultRewardDisplayer;
import me.PM2.AdvancedCrates.gui.displaymenu.custom.CustomRewardDisplayer;

// Writes a crate's preview layout into its file (the editor's "apply").
public class PreviewHandler {
    private final Crate crate;

    public PreviewHandler(Crate crate) {
        this.crate = crate;
    }

    /**
     * Other displayers, such as simple or sorted ones, go straight to saveConfig.
     */
    public void update() {
        RewardDisplayer displayer = crate.getRewardDisplayer();
        if (displayer instanceof CustomRewardDisplayer) {
            ((CustomRewardDisplayer) displayer).save();
        } else if (displayer instanceof CustomDefaultRewardDisplayer) {
            ((CustomDefaultRewardDisplayer) displayer).savePages();
        }
        displayer.saveConfig();
    }
}
