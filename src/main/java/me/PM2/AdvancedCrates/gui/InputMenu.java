/*
 * Shows a text prompt in chat in place of an inventory menu and hands the player's typed reply
 * back to the owning Menu. Each constructor links itself to the menu with setInputMenu and prints
 * the prompt straight away. handleInput may normalize the reply, checks it against a skip keyword,
 * passes it to menu.onInput and, if accepted or skipped, schedules closeLater. closeLater
 * refreshes the menu and clears the link one tick later. Message texts come from a string table
 * built once when the class loads.
 */
package me.PM2.AdvancedCrates.gui;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.AdvancedCrates.utils.Common;
import me.PM2.AdvancedCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class InputMenu {
    MonthlyCrate plugin;
    Player player;
    Menu menu;
    String prompt;
    String defaultValue;
    String hint;
    boolean confirmed;
    Object target;
    /**
     * Filled once by the static initializer with eight entries; sendPrompt and handleInput read
     * them by index.
     */
    private static final String[] strings;

    /**
     * The four constructors differ only in defaultValue (empty when not given) and confirmed
     * (false when not given).
     */
    public InputMenu(MonthlyCrate plugin, Player player, String prompt, String hint, Object target, Menu menu){
        this.player = player;
        this.prompt = prompt;
        this.plugin = plugin;
        this.hint = hint;
        this.menu = menu;
        this.defaultValue = "";
        this.target = target;
        this.confirmed = false;

        // closeLater later undoes this link with setInputMenu(null).
        menu.setInputMenu(this);
        sendPrompt();
    }

    public InputMenu(MonthlyCrate plugin, Player player, String prompt, String hint, Object target, Menu menu, boolean confirmed){
        this.player = player;
        this.prompt = prompt;
        this.plugin = plugin;
        this.hint = hint;
        this.menu = menu;
        this.defaultValue = "";
        this.target = target;
        this.confirmed = confirmed;

        menu.setInputMenu(this);
        sendPrompt();
    }

    public InputMenu(MonthlyCrate plugin, Player player, String prompt, String hint, String defaultValue, Object target, Menu menu){
        this.player = player;
        this.prompt = prompt;
        this.plugin = plugin;
        this.hint = hint;
        this.menu = menu;
        this.defaultValue = defaultValue;
        this.target = target;
        this.confirmed = false;

        menu.setInputMenu(this);
        sendPrompt();
    }

    public InputMenu(MonthlyCrate plugin, Player player, String prompt, String hint, String defaultValue, Object target, Menu menu, boolean confirmed){
        this.player = player;
        this.prompt = prompt;
        this.plugin = plugin;
        this.hint = hint;
        this.menu = menu;
        this.defaultValue = defaultValue;
        this.target = target;
        this.confirmed = confirmed;

        menu.setInputMenu(this);
        sendPrompt();
    }

    private void sendPrompt(){
        // The inventory is closed before the prompt is printed, so the player is left at the chat
        // view.
        player.closeInventory();
        for (int i = 0; i < 20; i++) {
            // Clear the chat with blank lines.
            player.sendMessage("");
        }

        Common.tell(player, strings[7]);
        Common.tell(player, strings[3] + prompt + strings[4]);
        Common.tell(player, strings[0] + hint);
        // An empty default prints no default line; defaultValue must be non-null, since
        // equalsIgnoreCase is called on it.
        if (!defaultValue.equalsIgnoreCase("")) {
            Common.tell(player, strings[5] + defaultValue );
        }
        Common.tell(player, strings[7]);
        Common.tell(player, strings[6]);
        Common.tell(player, strings[2]);
        player.sendMessage("");
    }

    public void handleInput(Menu menu, String input) {
        // Compares Class identity, so the raw input is kept only when target is exactly
        // String.class and confirmed is false; for example, target Integer.class, or String.class
        // with confirmed true, both go through Utils.normalize.
        if (this.target != String.class || confirmed) {
            input = Utils.normalize(input);
        }
        // A matching keyword closes the menu without passing the input on.
        boolean skipInput = input.equalsIgnoreCase(strings[1]);
        if (!skipInput) {
            // When onInput returns false this returns without closeLater, so the menu stays linked
            // to this prompt and the player can type again.
            if (!this.menu.onInput(this.prompt, input)) {
                return;
            }
        }
        // Closes the menu passed as a parameter, which may differ from this.menu, the one that
        // received the input.
        closeLater(menu);
    }

    public void closeLater(Menu menu) {
        // The refresh and unlink run through the scheduler one tick later, on the server's main
        // thread, not inside the current call.
        Bukkit.getScheduler().runTaskLater(getPlugin(), () -> {
            menu.refresh();
            menu.setInputMenu(null);
        }, 1L);
    }

    public MonthlyCrate getPlugin() {
        return plugin;
    }

    public void setPlugin(MonthlyCrate plugin) {
        this.plugin = plugin;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getDefaultValue(){
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue){
        this.defaultValue = defaultValue;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public Object getTarget() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

	static {
		// Reads a source string as length-prefixed chunks: the char at offset gives the next
		// chunk's length. Each chunk is decoded with key 32 and appended in order. When that
		// source runs out, the default branch switches to a second source and key 80, whose chunks
		// go through case 0; when that source ends, the filled array is assigned to strings.
		String[] decoded = new String[8];
		int index = 0;
		String data = "";
		int length = "".length();
		char chunkLength = '\u0015';
		int offset = -1;
		outer:
		while (true) {
			int key = 32;
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				String value = decodeString(key, toXorChars(chunk));
				switch (stage) {
					case 0:
						decoded[index++] = value;
						if ((offset += chunkLength) < length) {
							chunkLength = data.charAt(offset);
							break;
						}
						strings = decoded;
						break outer;
					default:
						decoded[index++] = value;
						if ((offset += chunkLength) < length) {
							chunkLength = data.charAt(offset);
							continue outer;
						}
						data = "";
						length = "".length();
						chunkLength = '7';
						offset = -1;
						break;
				}
				key = 80;
				offset++;
				chunk = data.substring(offset, offset + chunkLength);
				stage = 0;
			}
		}
	}

	/**
	 * A one-char text gets its char XORed with 57 before the main decode; longer texts are
	 * returned as they are.
	 */
	private static char[] toXorChars(String text) {
		char[] toCharArray = text.toCharArray();
		if (toCharArray.length < 2) {
			toCharArray[0] = (char) (toCharArray[0] ^ 57);
		}
		return toCharArray;
	}

	/**
	 * Each char is XORed with key ^ mask, where mask cycles through seven constants by position %
	 * 7. With key 32, position 0 uses 32^12=44, and position 8 (8%7=1) uses 32^41=9. The result is
	 * interned.
	 */
	private static String decodeString(int key, char[] chars) {
		int length = chars.length;
		int position = 0;
		while (true) {
			if (length <= position) {
				return new String(chars).intern();
			}
			char c = chars[position];
			int mask = 57;
			switch (position % 7) {
				case 0:
					mask = 12;
					break;
				case 1:
					mask = 41;
					break;
				case 2:
					mask = 124;
					break;
				case 3:
					mask = 47;
					break;
				case 4:
					mask = 103;
					break;
				case 5:
					mask = 94;
					break;
				case 6:
					mask = 57;
					break;
			}
			chars[position] = (char) (c ^ (key ^ mask));
			position++;
		}
	}
}
