/*
 * Routes chat from players with editor access into the input menu of their open menu. onChat finds
 * the player's Menu through PlayerData and, when it has an InputMenu, passes the message to it one
 * tick later and keeps the message out of chat. The permission names are held in strings, which
 * the static block fills once by running a packed string through toChars and decode.
 */
package me.PM2.AdvancedCrates.listeners;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.gui.InputMenu;
import me.PM2.AdvancedCrates.gui.Menu;
import me.PM2.AdvancedCrates.playerHandler.PlayerData;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {
	
	MonthlyCrate plugin;
	
	public ChatListener(MonthlyCrate plugin) {
		this.plugin = plugin;
	}
	
	
	/**
	 * Filled by the static block; indexes 0 and 2 are the permissions checked by hasPermission and
	 * onChat, and index 1 is put before the echoed message.
	 */
	private final static String[] strings;

	static {
		String[] decoded = new String[3];
		int index = 0;
		String packed = "";
		int length = "".length();
		char partLength = '\b';
		// Each part is read from pos+1 for partLength chars, and the char right after it gives the
		// next part's length; the first part is 8 chars long.
		int pos = -1;
		while (true) {
			pos++;
			String part = decode(110, toChars(packed.substring(pos, pos + partLength)));
			decoded[index++] = part;
			if ((pos += partLength) >= length) {
				break;
			}
			partLength = packed.charAt(pos);
		}
		strings = decoded;
	}

	// holds one of the two permissions onChat takes input from; /advancedcrates opens the editor for them as well
	public static boolean hasPermission(CommandSender sender) {
		return sender.hasPermission(strings[0]) || sender.hasPermission(strings[2]);
	}

	@EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
	public void onChat(AsyncPlayerChatEvent e) {
		// accepted is true only when CrateHitListener.getCheckArray() returns null.
		boolean accepted = CrateHitListener.getCheckArray() == null;
		final Player player = e.getPlayer();
		boolean containsPermission = player.isOp();
		
		// Operators pass at once; other players are checked against either permission only while
		// accepted is true.
		if (containsPermission || (accepted && (containsPermission = player.hasPermission(strings[0]))) || (accepted && (containsPermission = player.hasPermission(strings[2])))) {
			final Menu menu = PlayerData.getOrCreate(this.plugin, player.getUniqueId()).getMenu();
			if (!accepted || menu != null) {
				if (menu.hasInputMenu()) {
					final String message = e.getMessage();
					final InputMenu inputMenu = menu.getInputMenu();
					// The chat event is asynchronous, so the input is handled one tick later on
					// the main server thread, using the message and menu read beforehand.
					Bukkit.getScheduler().runTaskLater(plugin, () -> {
						inputMenu.handleInput(menu, message);
						player.sendMessage(Utils.color(strings[1]+message));
					}, 1L);
					// Clearing the recipients and cancelling the event keeps the typed input from
					// being broadcast.
					e.getRecipients().clear();
					e.setCancelled(true);
				}
			}
		}
	}
	
	/**
	 * Each char is XORed with first combined with one of seven constants chosen by its index mod
	 * 7; for index 8, 8 mod 7 is 1, so the key is first ^ 0x02.
	 */
	private static String decode(int first, char[] s1) {
	    for (int i = 0; i < s1.length; i++) {
	    	if ((i % 7) == 0) {
	    		s1[i] ^= first ^ 0x37;
	    	} else if ((i % 7) == 1) {
	    		s1[i] ^= first ^ 0x02;
	    	} else if ((i % 7) == 2) {
	    		s1[i] ^= first ^ 0x64;
	    	} else if ((i % 7) == 3) {
	    		s1[i] ^= first ^ 0x0D;
	    	} else if ((i % 7) == 4) {
	    		s1[i] ^= first ^ 0x54;
	    	} else if ((i % 7) == 5) {
	    		s1[i] ^= first ^ 0x24;
	    	} else {
	    		s1[i] ^= first ^ 0x32;
	    	}
	    }
	 
	    return new String(s1).intern();
	}
	
	/**
	 * Only a one-char string gets an extra XOR with 0x32 before decode.
	 */
	private static char[] toChars(String name) {
		char[] chars = name.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x32;
		}
		return chars;
	}
}
