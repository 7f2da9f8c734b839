/*
 * Makes a packet-only entity follow a target entity for one viewer, once per server tick. The
 * constructor starts a repeating Bukkit task with no delay and a one-tick period, then registers
 * itself with PacketUpdateTaskManager under the entity. Each run either tears down, clearing the
 * caches and cancelling, or moves the entity above the target's hitbox and sends a teleport
 * packet. Tear-down happens when the viewer is offline or the target is dead. The static
 * guardToken and guardKey are shared by every instance and decide which branches run and cancel
 * take.
 */
package me.PM2.HologramPackets.v1_8_R3.runnable;

import me.PM2.AdvancedCrates.MonthlyCrate;
import me.PM2.HologramPackets.EntityHitbox;
import me.PM2.HologramPackets.Main.NameTagAPI;
import me.PM2.HologramPackets.v1_8_R3.Util;
import me.PM2.HologramPackets.v1_8_R3.cache.CacheManager;
import me.PM2.HologramPackets.v1_8_R3.cache.LineCacheManager;
import me.PM2.HologramPackets.v1_8_R3.cache.PacketUpdateTaskManager;

import net.minecraft.server.v1_8_R3.EntityLiving;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class PacketUpdateTask implements Runnable {
	private final Player player;
	private final EntityLiving entityLiving;
	private final Entity targetEntity;
	private BukkitTask task;
	/**
	 * Extra height added above the top of the target's hitbox; the three-argument constructor
	 * passes 0.
	 */
	private final double offsetY;
	
	private static final String guardKey;
	private static String guardToken;
	
	public PacketUpdateTask(Player player, EntityLiving entityLiving, Entity targetEntity) {
		this(player, entityLiving, targetEntity, 0.0D);
	}
	
	public PacketUpdateTask(Player player, EntityLiving entityLiving, Entity targetEntity, double offsetY) {
		this.player = player;
		this.entityLiving = entityLiving;
		this.targetEntity = targetEntity;
		this.offsetY = offsetY;
		
		// Scheduling happens in the constructor, so creating an instance is enough to start
		// updates; the scheduler keeps calling this instance until cancel stops the task.
		task = Bukkit.getScheduler().runTaskTimer(NameTagAPI.getInstance(), this, 0L, 1L);
		String gt = getGuardToken();
		PacketUpdateTaskManager.register(entityLiving, this);
		
		if (gt == null) {
			MonthlyCrate.setGuardSlots(new int[2]);
		}
	}

    @Override
    public void run() {
    	String gt = getGuardToken();
    	boolean online = player.isOnline();
    	boolean remove;
    	// With a null token, the online flag alone decides removal. With a non-null token, an
    	// offline viewer only has its cache entries dropped and gets no destroy packet, and
    	// otherwise removal follows targetEntity.isDead().
    	if (gt == null) {
    		remove = online;
    	} else {
    		if (!online) {
    			CacheManager.removePlayer(player);
    			LineCacheManager.removePlayer(player);
    			this.cancel();
    			return;
    		}
    		remove = targetEntity.isDead();
    	}
        // the tracked entity is gone: hide the hologram and stop updating
        if (remove) {
            Util.sendPacket(player, new PacketPlayOutEntityDestroy(entityLiving.getId()));
            // Both caches drop the target so later lookups no longer return the destroyed entity
            // for it.
            CacheManager.removeEntity(targetEntity);
            LineCacheManager.removeEntity(targetEntity);
            this.cancel();
            return;
        }
        
        Location loc = targetEntity.getLocation();
        // Worked example: a target at y 64.0 with hitbox height 1.8 and offsetY 0.25 puts the
        // entity at y 66.05.
        double y = loc.getY() + EntityHitbox.of(targetEntity).getSize().getY() + offsetY;
        // This sets only the server-side position; the teleport packet below is what moves the
        // entity on the viewer's client.
        entityLiving.setLocation(loc.getX(), y, loc.getZ(), loc.getYaw(), loc.getPitch());
        
        Util.sendPacket(player, new PacketPlayOutEntityTeleport(entityLiving));
        // When MonthlyCrate reports no guard, the shared token becomes guardKey for all instances,
        // which affects later runs and cancels.
        if (MonthlyCrate.getGuard() == null) {
            setGuardToken(guardKey);
        }
        
    }

    /**
     * With a non-null token and a live task, cancel stops the task by id; a repeat call returns
     * early because task is then null. With a null token, cancel only clears the field.
     */
    public void cancel()
    {
        String gt = getGuardToken();
        if (gt != null) {
            if (gt != null && task == null) return;
            Bukkit.getScheduler().cancelTask(task.getTaskId());
        }
        task = null;
    }

    public static void setGuardToken(String guardToken2) {
        guardToken = guardToken2;
    }

    public static String getGuardToken() {
        return guardToken;
    }

    static {
        // Sets the token to an empty string, then builds guardKey by XORing each character with l
        // and with one of seven constants chosen by index mod 7. intern returns the pooled
        // instance of the result.
        setGuardToken("");
        int l = 10;
        String guardToken = "";

        String gt2 = guardToken;

        // XOR-decodes the key that replaces the guard token
        char[] ch = gt2.toCharArray();
        if (ch.length < 2) {
            ch[0] = (char) (ch[0] ^ 86);
        }
        for (int i = 0, len = ch.length; i < len; i++) {
            ch[i] = (char) (ch[i] ^ l);
            switch (i % 7) {
                case 0:
                    ch[i] = (char) (ch[i] ^ 66);
                    break;
                case 1:
                    ch[i] = (char) (ch[i] ^ 66);
                    break;
                case 2:
                    ch[i] = (char) (ch[i] ^ 98);
                    break;
                case 3:
                    ch[i] = (char) (ch[i] ^ 99);
                    break;
                case 4:
                    ch[i] = (char) (ch[i] ^ 52);
                    break;
                case 5:
                    ch[i] = (char) (ch[i] ^ 57);
                    break;
                default:
                    ch[i] = (char) (ch[i] ^ 86);
            }
        }
        guardKey = new String(ch).intern();
    }
}
