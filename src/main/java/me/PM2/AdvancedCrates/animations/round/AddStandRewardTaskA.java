/*
 * Scheduled task that, when run, builds a stand via ArmorStandBuilder with hide() applied, puts an
 * item and a reward on one stand of the given group, and registers that group with the animation.
 */
package me.PM2.AdvancedCrates.animations.round;

import java.util.List;

import me.PM2.AdvancedCrates.ArmorStands;
import me.PM2.AdvancedCrates.rewards.Reward;
import me.PM2.AdvancedCrates.utils.ArmorStandBuilder;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

class AddStandRewardTaskA extends BukkitRunnable {

  final Location location;
  final List armorStands;
  /**
   * Index into armorStands; get throws if it is outside the list's range.
   */
  final int whichStand;
  final ItemStack itemForHand;
  final Reward reward;
  final Round2Animation animation;

  AddStandRewardTaskA(Round2Animation animation, Location location, List armorStands, int whichStand, ItemStack itemForHand, Reward reward) {
    this.animation = animation;
    this.location = location;
    this.armorStands = armorStands;
    this.whichStand = whichStand;
    this.itemForHand = itemForHand;
    this.reward = reward;
  }

  @Override
  public void run() {

    // Location.add changes the stored Location in place, so it sits 0.8 higher after each run; the
    // new stand joins animation.stands, not armorStands.
    animation.stands.add(new ArmorStands(new ArmorStandBuilder(location.add(0, 0.8, 0)).hide().build()));
    ((ArmorStands) (armorStands.get(whichStand))).getStand().setItemInHand(itemForHand);
    ((ArmorStands) (armorStands.get(whichStand))).setReward(reward);
    // The same list object goes into both lists, so later changes to armorStands show in each.
    animation.standGroups.add(armorStands);
    animation.activeGroups.add(armorStands);
  }
}
