/*
 * Finishes a round crate animation and pays out its result. If the crate has no reroll, run() runs
 * the crate's reward actions and gives the rewards. It then marks the crate location as opened for
 * the player, resets every viewer and refreshes the block. Next it lowers the global animation and
 * per-player open counters and clears the player's opening state. It calls finish() on the
 * animation last, then schedules a follow-up task when reroll is enabled. runActions sends each
 * action's messages and hands its commands to a callback.
 */
package me.PM2.AdvancedCrates.animations.round;

import com.cryptomorin.xseries.XMaterial;

import de.tr7zw.advancedcrates.nbtapi.utils.MinecraftVersion;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.cratesHandler.Crate;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class RoundAnimation$7 extends BukkitRunnable {

	/**
	 * The animation this task completes; its crate, player, location, viewers and flags drive
	 * every step of run().
	 */
	final RoundAnimation outer;

	RoundAnimation$7(RoundAnimation animation, List rewards) {
		this.outer = animation;
		this.rewards = rewards;
	}

	/**
	 * Rewards handed to Utils.giveRewards, which is only called when reroll is disabled.
	 */
	final List rewards;

	@Override
	public void run() {
		if (!this.outer.crate.isRerollEnabled()) {
			// Each action's commands run later in their own RoundAnimation$7$1 task, while
			// messages go out right away inside runActions.
			runActions(this.outer.crate, this.outer.player, this.outer.name, (commands, permission, number) -> new RoundAnimation$7$1(this, commands, permission, number).runTask(MonthlyCrate.getInstance()));

			Utils.giveRewards(this.outer.crate, this.rewards, this.outer.player);
			if (this.outer.autoClose) {
				this.outer.close();
			}
		}

		// A location is only recorded as opened if the player is already listed for it in the
		// crate's player locations.
		if (this.outer.crate.getPlayerLocations().containsKey(this.outer.player.getUniqueId())
				&& this.outer.crate.getPlayerLocations().get(this.outer.player.getUniqueId()).contains(this.outer.location)) {
			if (this.outer.crate.getOpenedLocations().containsKey(this.outer.player.getUniqueId())
					&& !this.outer.crate.getOpenedLocations().get(this.outer.player.getUniqueId()).contains(this.outer.location)) {
				this.outer.crate.getOpenedLocations().get(this.outer.player.getUniqueId()).add(this.outer.location);
			} else if (!this.outer.crate.getOpenedLocations().containsKey(this.outer.player.getUniqueId())) {
				this.outer.crate.getOpenedLocations().put(this.outer.player.getUniqueId(), new HashSet<>(Arrays.asList(this.outer.location)));
			}
		}

		this.outer.viewers.forEach(viewer -> this.outer.reset(viewer));
		boolean newerVersion = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1);
		Material type = this.outer.location.getBlock().getType();
		// From 1.9 on the head material comes from XMaterial; older servers look it up by name
		// from the string table.
		Material headType = newerVersion ? XMaterial.PLAYER_HEAD.parseMaterial() : Material.valueOf(strings[3]);
		// A head block is refreshed in place through the head handler; any other block type is
		// handled by a scheduled task instead.
		if (type == headType) {
			this.outer.headHandler.update(this.outer.player, this.outer.location);
		} else {
			new RoundAnimation$7$2(this).runTask(MonthlyCrate.getInstance());
		}

		--MonthlyCrate.runningAnimations;
		// The open count is only lowered while it is non-zero, so a missing or zero entry is left
		// unchanged.
		if (MonthlyCrate.openCounts.containsKey(this.outer.player.getUniqueId()) && MonthlyCrate.openCounts.get(this.outer.player.getUniqueId()) != 0) {
			MonthlyCrate.openCounts.put(this.outer.player.getUniqueId(), MonthlyCrate.openCounts.get(this.outer.player.getUniqueId()).intValue() - 1);
		}

		PlayerData data = PlayerData.getOrCreate(MonthlyCrate.getInstance(), this.outer.player.getUniqueId());
		// Clears the opening flag for this location whether or not reroll is on, but the crate
		// selection is only reset without reroll.
		data.setOpeningAt(false, this.outer.location);
		if (!this.outer.crate.isRerollEnabled()) {
			data.resetCrate();
		}

		this.outer.finish();
		if (this.outer.crate.isRerollEnabled()) {
			new RoundAnimation$7$3(this).runTask(MonthlyCrate.getInstance());
		}
	}

	// each reward action of the crate: its messages and broadcasts, then its commands with the number drawn between its bounds
	static void runActions(Crate crate, Player player, String name, RoundAnimation.ActionCommands runner) {
		HashMap<String, List> actions = crate.getRewardActions();
		if (actions != null && !actions.isEmpty()) {
			for (String key : actions.keySet()) {
				List action = actions.get(key);
				List commands = (List) action.get(0);
				List playerMessages = (List) action.get(1);
				List broadcastMessages = (List) action.get(2);
				// Index 3 of an action holds its bounds as strings, with the maximum first and the
				// minimum second.
				long max = Long.parseLong((String) ((List) action.get(3)).get(0));
				long min = Long.parseLong((String) ((List) action.get(3)).get(1));
				long number = min;
				if (max < min) {
					MonthlyCrate.errors.add(strings[0] + name + strings[2] + key + "");
				}

				// pick a random number between both bounds when they differ
				if (max > 0L && max != min) {
					try {
						// With min 2 and max 5 this draws from 2 to 5, because the upper bound is
						// exclusive. When max is below min, nextLong throws, the catch swallows it
						// and number stays at min; a max of zero or less also keeps min.
						number = ThreadLocalRandom.current().nextLong(min, max + 1L);
					} catch (Exception e) {
						if (MonthlyCrate.debug) {
							System.out.println(e);
						}
					}
				}

				Iterator lines;
				if (playerMessages != null) {
					lines = playerMessages.iterator();

					while (lines.hasNext()) {
						String line = (String) lines.next();
						// The same player name goes into all three placeholder patterns in turn.
						Common.tell(player, line.replaceAll(strings[4], player.getName()).replaceAll(strings[1], player.getName()).replaceAll(strings[5], player.getName()));
					}
				}

				if (broadcastMessages != null) {
					Iterator onlinePlayers = Bukkit.getOnlinePlayers().iterator();

					while (onlinePlayers.hasNext()) {
						Player online = (Player) onlinePlayers.next();
						// The message iterator is remade for each online player, so everyone gets
						// every broadcast line with their own name.
						lines = broadcastMessages.iterator();

						while (lines.hasNext()) {
							String line = (String) lines.next();
							Common.tell(online, line.replaceAll(strings[4], online.getName()).replaceAll(strings[1], online.getName()).replaceAll(strings[5], online.getName()));
						}
					}
				}

				// Index 4 holds the permission passed to the runner along with the commands and
				// drawn number.
				String permission = (String) ((List) action.get(4)).get(0);
				runner.run(commands, permission, number);
			}
		}
	}

	/**
	 * XORs each char in place with the key mixed with a mask that repeats every 7 positions, then
	 * interns the result.
	 */
	private static String decodeString(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 15;
					break;
				case 1:
					mask = 114;
					break;
				case 2:
					mask = 125;
					break;
				case 3:
					mask = 3;
					break;
				case 4:
					mask = 123;
					break;
				case 5:
					mask = 31;
					break;
				default:
					mask = 127;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}

		return new String(chars).intern();
	}

	private static char[] toXoredChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length < 2) {
			// A one-char part has its char flipped with 0x7f before decodeString runs.
			chars[0] ^= 0x7f;
		}

		return chars;
	}

	/**
	 * Six entries, filled once by the static block and read by both run() and runActions.
	 */
	private static final String[] strings;

	// decodes the packed string table
	static {
		String[] decoded = new String[6];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// Each part is preceded by a char that gives its length, read at the current index before
		// the part is cut out.
		char partLength = '\u0080';
		int index = -1;
		decode:
		while (true) {
			int key = 81;
			index++;
			// Parts of the first packed string are decoded with key 81 in the default branch.
			String part = packed.substring(index, index + partLength);
			int stage = -1;
			while (true) {
				String value = decodeString(key, toXoredChars(part));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((index += partLength) < packedLength) {
							partLength = packed.charAt(index);
							break;
						}
						// The table is only published after the last part of the second string is
						// decoded.
						strings = decoded;
						break decode;
					default:
						decoded[count++] = value;
						if ((index += partLength) < packedLength) {
							partLength = packed.charAt(index);
							continue decode;
						}
						// Once the first packed string runs out, the loop switches to a second
						// one, decoded with key 45 in stage 0.
						packed = "";
						packedLength = "".length();
						partLength = '\b';
						index = -1;
						break;
				}
				key = 45;
				index++;
				part = packed.substring(index, index + partLength);
				stage = 0;
			}
		}
	}
}
