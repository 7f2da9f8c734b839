/*
 * Adapts the plugin's hologram operations to one version of the server internals. Name lines are
 * invisible armour stands built as server-side entities that this class never adds to a world, so
 * a player sees one only through packets sent to that player. sendEntityName creates a line,
 * records it in CacheManager under the viewer and the followed entity, sends spawn and then
 * metadata, and hands the line to a PacketUpdateTask. setEntityName, refreshPlayer, resetPlayer
 * and removeEntity later reach the line through that cache. The other methods build, pose and
 * equip entities and return packets for the caller to send, taking entity handles as Object and
 * casting them through nms.
 */
package me.PM2.HologramPackets.v1_20_R1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.PM2.HologramPackets.INMSHandler;
import me.PM2.HologramPackets.Main.NameTagAPI;
import me.PM2.HologramPackets.Main.cache.CacheManager;
import me.PM2.HologramPackets.Main.cache.PacketUpdateTaskManager;
import me.PM2.HologramPackets.Main.runnable.PacketUpdateTask;
import me.PM2.HologramPackets.v1_20_R1.connection.PacketReader;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPosition;
import net.minecraft.core.Vector3f;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityEquipment;
import net.minecraft.network.protocol.game.PacketPlayOutEntityHeadRotation;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.network.protocol.game.PacketPlayOutEntityTeleport;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EnumItemSlot;
import net.minecraft.world.entity.decoration.EntityArmorStand;
import net.minecraft.world.entity.item.EntityFallingBlock;
import net.minecraft.world.entity.item.EntityItem;
import net.minecraft.world.entity.monster.EntitySlime;
import net.minecraft.world.level.block.entity.TileEntity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_20_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_20_R1.inventory.CraftItemStack;
import org.bukkit.craftbukkit.v1_20_R1.util.CraftChatMessage;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class NMSHandler implements INMSHandler {
	final Map<String, TileEntity> tileEntities = new HashMap<>();

	// shows the player a line above the entity that follows it, or renames the line already shown
	public void sendEntityName(final Player player, final Entity entity, final String name)
	{
		// A line already shown to this player is only renamed, so a repeated call does not spawn a
		// second stand over the same entity.
		if (CacheManager.getLivingEntity(player, entity) != null) {
			setEntityName(player, entity, name);
			return;
		}
		final Location location = entity.getLocation();
		// The stand takes the entity's X and Z, and its height is the entity's feet plus
		// Util.yOffset. An entity at Y 64.0 gets its line at 64.0 plus that offset.
		final Object stand = createEntity(name, location, location.getY() + Util.yOffset);
		// The cache and the update task hold the Bukkit wrapper of the stand rather than the raw
		// handle, and getEntityHandle turns the wrapper back into the handle when a packet needs
		// it.
		final LivingEntity line = getLivingEntity(stand);
		// The line is cached before any packet goes out. removeEntity, setEntityName and
		// refreshPlayer all depend on this entry to find it.
		CacheManager.addEntity(player, entity, line);
		// Spawn has to come before metadata, because the client applies metadata only to an entity
		// it already knows. In the other order the name would not appear.
		sendPacket(player, getSpawnPacket(line));
		sendPacket(player, getEntityData(stand));
		// The task is given the viewer, the line and the followed entity. No reference is kept
		// here, and removeEntity later finds the task by its line through PacketUpdateTaskManager.
		new PacketUpdateTask(player, line, entity);
	}

	public void removeEntity(final Player player, final Entity entity)
	{
		// If this player has no line for the entity, nothing is sent and the cache is left as it
		// is.
		final LivingEntity line = CacheManager.getLivingEntity(player, entity);
		if (line == null) {
			return;
		}
		// The task is stopped and removed from the manager before the destroy packet is sent.
		final PacketUpdateTask task = PacketUpdateTaskManager.getTask(line);
		if (task != null) {
			task.stop();
			PacketUpdateTaskManager.removeTask(line);
		}
		// The destroy packet needs the entity ID, so the cached Bukkit wrapper is unwrapped to its
		// handle first.
		sendPacket(player, getDestroyPacket(getEntityHandle(line)));
		// Only this player's entry is removed. Other viewers keep their own lines for the same
		// entity.
		CacheManager.removePlayerFromEntity(entity, player);
	}

	public void sendEntityName(final Collection<? extends Player> players, final Entity entity, final String name)
	{
		players.forEach(player -> sendEntityName(player, entity, name));
	}

	public void removeEntity(final Collection<? extends Player> players, final Entity entity)
	{
		players.forEach(player -> removeEntity(player, entity));
	}

	public void setEntityName(final Player player, final Entity entity, final String name)
	{
		// Renaming does nothing for a player who was never sent the line. sendEntityName is the
		// call that creates one.
		final LivingEntity line = CacheManager.getLivingEntity(player, entity);
		if (line == null) {
			return;
		}
		// The name is changed on this player's own stand, and the metadata packet then carries it
		// to the client. Without that packet the client would keep showing the old text.
		setCustomName(getEntityHandle(line), name);
		sendPacket(player, getMetadataPacket(line));
	}

	public void setEntityName(final Collection<? extends Player> players, final Entity entity, final String name)
	{
		players.forEach(player -> setEntityName(player, entity, name));
	}

	public void sendEntityId(final Player player, final Entity entity, final int id)
	{
		sendEntityName(player, entity, String.valueOf(id));
	}

	public void sendEntityId(final Collection<? extends Player> players, final Entity entity, final int id)
	{
		players.forEach(player -> sendEntityId(player, entity, id));
	}

	// shows the player every line again
	public void refreshPlayer(final Player player)
	{
		// Only packets are sent, and the cache is read but not changed. Together with resetPlayer
		// this shows again what reset hid.
		CacheManager.getEntitiesFor(player).forEach(line -> {
			sendPacket(player, getSpawnPacket(line));
			sendPacket(player, getMetadataPacket(line));
		});
	}

	// removes every line from the player's view
	public void resetPlayer(final Player player)
	{
		// Lines stay cached after the client destroys them, so refreshPlayer can send them again
		// later.
		CacheManager.getEntitiesFor(player).forEach(line -> sendPacket(player, getDestroyPacket(getEntityHandle(line))));
	}

	public void sendPacket(final Player player, final Object packet)
	{
		Util.sendPacket(player, packet);
	}

	public Object getEntityHandle(final LivingEntity entity)
	{
		// Throws ClassCastException for an entity that is not a CraftBukkit entity.
		return ((CraftEntity) entity).getHandle();
	}

	public Object getSpawnPacket(final LivingEntity entity)
	{
		// The spawn packet is built by the handle itself from its current type and position.
		return ((CraftEntity) entity).getHandle().getPacket();
	}

	// the spawn packet of an entity handle of any kind (item entities are not living)
	public Object getSpawnPacket(final Object entity)
	{
		return nms(entity).getPacket();
	}

	public Object getMetadataPacket(final LivingEntity entity)
	{
		// The packet is built from the handle's current entity data, so it includes any name or
		// flag changed since the entity was spawned.
		return getEntityData(getEntityHandle(entity));
	}

	public Object getPacketEntity(final Object entity)
	{
		// Accepts either a Bukkit wrapper or a handle. A wrapper is unwrapped, and anything else
		// is passed through unchanged for the later casts in nms.
		return entity instanceof CraftEntity ? ((CraftEntity) entity).getHandle() : entity;
	}

	public Object createEntity(final String text, final Location location, final double y)
	{
		// By default the stand is normal size and a marker.
		return createEntity(text, location, y, false, true);
	}

	public Object createEntity(final String text, final Location location, final boolean small)
	{
		// The height is taken from the location itself.
		return createEntity(text, location, location.getY(), small, true);
	}

	public Object createEntity(final String text, final Location location, final double y, final boolean small)
	{
		return createEntity(text, location, y, small, true);
	}

	// an invisible armour stand showing the text as its name
	public Object createEntity(final String text, final Location location, final double y, final boolean small, final boolean marker)
	{
		// Y comes from the argument rather than the location, so callers can stack lines above one
		// point. The constructor sets no rotation.
		final EntityArmorStand stand = new EntityArmorStand(world(location), location.getX(), y, location.getZ());
		// The stand is invisible and has no gravity, so only the floating name shows and the stand
		// stays where it was placed.
		stand.setInvisible(true);
		stand.setNoGravity(true);
		stand.setSmall(small);
		// A marker stand has almost no hitbox, so the line does not catch clicks aimed at the
		// entity below it.
		stand.setMarker(marker);
		setCustomName(stand, text);
		// The name has to be made always visible explicitly. Otherwise it shows only when the
		// player looks straight at the stand.
		stand.setCustomNameVisible(true);
		return stand;
	}

	public LivingEntity getLivingEntity(final Object entity)
	{
		// Throws ClassCastException when the wrapper is not living, for example for item entities
		// from createItem.
		return (LivingEntity) nms(entity).getBukkitEntity();
	}

	/**
	 * Stores a server copy of the Bukkit item, so later changes to the ItemStack passed in do not
	 * reach the entity. The same entity is returned for chaining.
	 */
	public Object setItemStack(final Object entity, final ItemStack item)
	{
		((EntityItem) entity).setItemStack(CraftItemStack.asNMSCopy(item));
		return entity;
	}

	public void setPosition(final Object entity, final float x, final float y, final float z)
	{
		// Only the server-side copy moves. Clients see nothing until a packet such as the one from
		// getMovePacket is sent.
		nms(entity).setPosition(x, y, z);
	}

	public void moveTo(final Object entity, final float x, final float y, final float z)
	{
		// Behaves exactly like setPosition and sends no movement of its own.
		setPosition(entity, x, y, z);
	}

	// pitch x, yaw y
	public void setRotation(final Object entity, final float x, final float y, final float z)
	{
		final net.minecraft.world.entity.Entity handle = nms(entity);
		// The position is kept. The handle takes yaw before pitch, which is why y comes before x,
		// and z is ignored.
		handle.setLocation(handle.locX(), handle.locY(), handle.locZ(), y, x);
	}

	/**
	 * Works on armour stands only and sets the head pose angles on the server copy without sending
	 * anything. Any other entity throws ClassCastException.
	 */
	public void setHeadRotation(final Object entity, final float x, final float y, final float z)
	{
		((EntityArmorStand) entity).setHeadPose(new Vector3f(x, y, z));
	}

	/**
	 * Like setHeadRotation, this works on armour stands only and changes only the server copy.
	 */
	public void setBodyRotation(final Object entity, final float x, final float y, final float z)
	{
		((EntityArmorStand) entity).setBodyPose(new Vector3f(x, y, z));
	}

	public Object getEntityData(final Object entity)
	{
		final net.minecraft.world.entity.Entity handle = nms(entity);
		// The packet is keyed by the handle's ID, so the client applies it to the stand it has
		// already spawned.
		return new PacketPlayOutEntityMetadata(handle.getId(), handle.getDataWatcher().c());
	}

	public void setCustomName(final Object entity, final String name)
	{
		// A null name gives a null component, which clears the name.
		nms(entity).setCustomName(CraftChatMessage.fromStringOrNull(name));
	}

	public void setCustomNameVisible(final Object entity, final boolean visible)
	{
		nms(entity).setCustomNameVisible(visible);
	}

	public Object createArmorStand(final Location location)
	{
		// The constructor takes only coordinates, so placeEntityAt then applies the yaw and pitch
		// from the location as well.
		final EntityArmorStand stand = new EntityArmorStand(world(location), location.getX(), location.getY(), location.getZ());
		placeEntityAt(location, stand);
		return stand;
	}

	public Object setHelmet(final Object entity, final ItemStack item)
	{
		return setSlot(entity, EnumItemSlot.HEAD, item);
	}

	public Object setChestplate(final Object entity, final ItemStack item)
	{
		return setSlot(entity, EnumItemSlot.CHEST, item);
	}

	public Object setLeggings(final Object entity, final ItemStack item)
	{
		return setSlot(entity, EnumItemSlot.LEGS, item);
	}

	public Object setBoots(final Object entity, final ItemStack item)
	{
		return setSlot(entity, EnumItemSlot.FEET, item);
	}

	// an item entity still without an item
	public Object createItem(final Location location)
	{
		return new EntityItem(world(location), location.getX(), location.getY(), location.getZ(), net.minecraft.world.item.ItemStack.b);
	}

	// the right arm, which holds the item
	public void setArmorStandPose(final Object entity, final float x, final float y, final float z)
	{
		((EntityArmorStand) entity).setRightArmPose(new Vector3f(x, y, z));
	}

	public void setSmall(final Object entity, final boolean small)
	{
		((EntityArmorStand) entity).setSmall(small);
	}

	public String getName(final Object entity)
	{
		// The chat component is turned into plain text. The result is null when the entity has no
		// custom name.
		final IChatBaseComponent name = nms(entity).getCustomName();
		return name == null ? null : name.getString();
	}

	public Object createMarker(final Location location)
	{
		// Unlike createEntity, this leaves gravity and name visibility at the stand's defaults.
		final EntityArmorStand stand = (EntityArmorStand) createArmorStand(location);
		stand.setInvisible(true);
		stand.setMarker(true);
		return stand;
	}

	public Object createSlime(final Location location, final boolean invisible)
	{
		// The slime constructor takes no position, so placeEntityAt is what puts it at the
		// location.
		final EntitySlime slime = new EntitySlime(EntityTypes.SLIME, world(location));
		placeEntityAt(location, slime);
		slime.setInvisible(invisible);
		return slime;
	}

	// a falling block entity of the block at the location, held in place
	public Object createBlock(final Location location)
	{
		// The block state is read at the whole-block coordinates of the location, while the entity
		// sits at the exact coordinates. For X 10.7, block 10 is read and the entity is at 10.7.
		final WorldServer world = world(location);
		final EntityFallingBlock block = new EntityFallingBlock(world, location.getX(), location.getY(), location.getZ(),
				world.getType(new BlockPosition(location.getBlockX(), location.getBlockY(), location.getBlockZ())));
		block.setNoGravity(true);
		return block;
	}

	public Object createTextTag(final Location location, final boolean visible)
	{
		// Builds a marker stand whose name is always shown only when visible is true.
		final Object stand = createMarker(location);
		setCustomNameVisible(stand, visible);
		return stand;
	}

	public void placeEntity(final Location location, final Object entity)
	{
		placeEntityAt(location, entity);
	}

	// re-sends the skull block at the location to the player
	public void sendLocation(final Player player, final Location location)
	{
		// The work is handed to NMSHandler$1 and run through the scheduler with the plugin
		// instance rather than done inside this call.
		new NMSHandler$1(this, (CraftWorld) location.getWorld(), location, player).runTask(NameTagAPI.getInstance());
	}

	public Object createItemEntity(final Location location, final ItemStack item, final boolean gravity, final boolean nameVisible)
	{
		final EntityItem entity = new EntityItem(world(location), location.getX(), location.getY(), location.getZ(),
				CraftItemStack.asNMSCopy(item));
		// The gravity flag is inverted because the entity stores a no-gravity flag.
		entity.setNoGravity(!gravity);
		entity.setCustomNameVisible(nameVisible);
		return entity;
	}

	public Object getDestroyPacket(final Object entity)
	{
		// The entity is identified only by its ID, so the client removes whatever it holds under
		// that ID.
		return new PacketPlayOutEntityDestroy(nms(entity).getId());
	}

	public Object getEquipmentPacket(final Object entity)
	{
		final net.minecraft.world.entity.Entity handle = nms(entity);
		// A single packet lists every slot. A handle that is not living yields a packet with an
		// empty list.
		final List<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>> items = new ArrayList<>();
		if (handle instanceof EntityLiving) {
			for (final EnumItemSlot slot : EnumItemSlot.values()) {
				items.add(Pair.of(slot, ((EntityLiving) handle).getEquipment(slot)));
			}
		}
		return new PacketPlayOutEntityEquipment(handle.getId(), items);
	}

	public Object getLookPacket(final Object entity)
	{
		final net.minecraft.world.entity.Entity handle = nms(entity);
		// Yaw in degrees is turned into a byte angle with 256 steps per full turn. 90 gives 64,
		// and 270 gives 192, which the cast to byte stores as -64, the same direction.
		return new PacketPlayOutEntityHeadRotation(handle, (byte) (handle.getYRot() * 256.0F / 360.0F));
	}

	public Object getMovePacket(final Object entity)
	{
		// The packet carries the handle's current position, so setPosition or placeEntityAt should
		// be called first.
		return new PacketPlayOutEntityTeleport(nms(entity));
	}

	public void setHeldItem(final Object entity, final ItemStack item)
	{
		setSlot(entity, EnumItemSlot.MAINHAND, item);
	}

	public void placeEntityAt(final Location location, final Object entity)
	{
		// Sets position and rotation in one call, with yaw and pitch taken from the Location.
		nms(entity).setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
	}

	public void setInvisible(final Object entity, final boolean invisible)
	{
		nms(entity).setInvisible(invisible);
	}

	public void addPlayer(final Player player)
	{
		PacketReader.addPlayer(player);
	}

	public void removePlayer(final Player player)
	{
		PacketReader.removePlayer(player);
	}

	public Object getEntityId(final Object entity)
	{
		// Returns the ID boxed as an Integer.
		return nms(entity).getId();
	}

	/**
	 * Requires a living entity and throws ClassCastException otherwise. The item is copied into a
	 * server stack, and the entity is returned for chaining.
	 */
	private Object setSlot(final Object entity, final EnumItemSlot slot, final ItemStack item)
	{
		((EntityLiving) entity).setSlot(slot, CraftItemStack.asNMSCopy(item));
		return entity;
	}

	private static WorldServer world(final Location location)
	{
		// Fails unless the location's world is a CraftBukkit world.
		return ((CraftWorld) location.getWorld()).getHandle();
	}

	private static net.minecraft.world.entity.Entity nms(final Object entity)
	{
		// This cast is unchecked. Any argument that is not an entity handle fails here with
		// ClassCastException.
		return (net.minecraft.world.entity.Entity) entity;
	}
}
