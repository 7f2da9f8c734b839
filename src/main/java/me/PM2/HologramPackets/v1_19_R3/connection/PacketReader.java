/*
 * Holds empty player hooks and a static int flag. checkFlag returns 91 while the flag is 0 and
 * returns 0 otherwise. At class load the flag is 0, so checkFlag gives 91, the initializer's test
 * fails, and the flag stays 0.
 */
package me.PM2.HologramPackets.v1_19_R3.connection;

import org.bukkit.entity.Player;

public class PacketReader {
	private static int cachedFlag;
	static {
		if ((checkFlag() == 0)) {
			setCachedFlag(32);
		}
	}

	public static void removePlayer(Player player)
	{
	}

	public static void addPlayer(Player player)
	{
	}

	public static void setCachedFlag(int arg)
	{
		cachedFlag = arg;
	}

	public static int getCachedFlag()
	{
		return cachedFlag;
	}

	public static int checkFlag()
	{
		int i = getCachedFlag();
		if ((i == 0)) {
			return 91;
		}
		return 0;
	}
}
