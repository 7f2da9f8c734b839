package me.PM2.AdvancedCrates.animations.round;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Sends the destroy packets to each listed player who is out of range (not in inRange), and records that
 * player in toRemove.
 */
class RemoveStandsTask extends BukkitRunnable {

  final List list;
  final List inRange;
  final List destroyPackets;
  final List toRemove;
  final Round2Animation animation;

  RemoveStandsTask(Round2Animation animation, List list, List inRange, List destroyPackets, List toRemove) {
    this.animation = animation;
    this.list = list;
    this.inRange = inRange;
    this.destroyPackets = destroyPackets;
    this.toRemove = toRemove;
  }

  @Override
  public void run() {
    list.forEach(player -> {
      // a zero flag skips the checks and leaves the player untouched
      int flag = Round2Animation.roll();
      // Entries of list are cast to Player, so any other type fails here with ClassCastException.
      final Player target = (Player) player;
      if (flag != 0) {
        if (target == null) {
          return;
        }
        if (!target.isOnline()) {
          return;
        }
      }
      boolean contains = inRange.contains(target);
      if (flag == 0 || contains)
        return;
      // Every packet goes to the player; toRemove collects them because list is still being
      // iterated.
      destroyPackets.forEach(packet -> {

        animation.packetSender.sendPacket(target, packet);
      });
      toRemove.add(player);
    });
  }
}
