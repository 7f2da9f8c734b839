package me.PM2.AdvancedCrates.animations.pouches;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

class PouchAnimation$4 extends BukkitRunnable {
  final List<String> commands;
  final double randomNumber;
  final boolean bigNumbers;
  final PouchAnimation animation;
  private static final String[] placeholders;

  static {
    // Unpacks the length-prefixed segments of two packed strings
    String[] decoded = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char segmentLength = '\u000f';
    int position = -1;
    outer:
    while (true) {
      int key = 57;
      position++;
      String segment = packed.substring(position, position + segmentLength);
      int stage = -1;
      while (true) {
        String value = decrypt(key, toChars(segment));
        if (stage == 0) {
          decoded[count++] = value;
          if ((position += segmentLength) < packedLength) {
            segmentLength = packed.charAt(position);
          } else {
            break outer;
          }
        } else {
          decoded[count++] = value;
          if ((position += segmentLength) < packedLength) {
            segmentLength = packed.charAt(position);
            continue outer;
          }
          packed = "";
          packedLength = "".length();
          segmentLength = '\b';
          position = -1;
        }
        key = 112;
        position++;
        segment = packed.substring(position, position + segmentLength);
        stage = 0;
      }
    }
    placeholders = decoded;
  }

  PouchAnimation$4(PouchAnimation animation, List<String> commands, double randomNumber, boolean bigNumbers) {
    this.animation = animation;
    this.commands = commands;
    this.randomNumber = randomNumber;
    this.bigNumbers = bigNumbers;
  }

  @Override
  public void run() {
    for (String command : commands) {
      if (randomNumber != 0.0) {
        if (bigNumbers) {
          Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(placeholders[2], animation.player.getName()).replaceAll(placeholders[3],
                  animation.player.getName()).replaceAll(placeholders[0], animation.player.getName()).replaceAll(placeholders[1],
                  animation.crate.useDecimals() ? String.valueOf(randomNumber) : String.valueOf((long) randomNumber)));
        } else {
          Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(placeholders[2], animation.player.getName()).replaceAll(placeholders[3],
                  animation.player.getName()).replaceAll(placeholders[0], animation.player.getName()).replaceAll(placeholders[1],
                  animation.crate.useDecimals() ? String.valueOf(randomNumber) : String.valueOf((long) randomNumber)));
        }
      } else {
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(placeholders[2], animation.player.getName()).replaceAll(placeholders[3],
                animation.player.getName()).replaceAll(placeholders[0], animation.player.getName()));
      }
    }
  }

  private static char[] toChars(String value) {
    char[] chars = value.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0xd;
    }
    return chars;
  }

  // XORs every character with the key and a repeating seven-value mask
  private static String decrypt(int key, char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 112;
          break;
        case 1:
          mask = 69;
          break;
        case 2:
          mask = 38;
          break;
        case 3:
          mask = 62;
          break;
        case 4:
          mask = 33;
          break;
        case 5:
          mask = 92;
          break;
        default:
          mask = 13;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
