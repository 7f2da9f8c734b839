// Part of the host stand-in (not the real server).
package net.minecraft.network.protocol.game;

import java.util.List;

import com.mojang.datafixers.util.Pair;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EnumItemSlot;
import net.minecraft.world.item.ItemStack;

public class PacketPlayOutEntityEquipment implements Packet<Object> {
    private final int id;
    private final List<Pair<EnumItemSlot, ItemStack>> slots;

    public PacketPlayOutEntityEquipment(final int id, final List<Pair<EnumItemSlot, ItemStack>> slots) {
        // Holds the id and slots only; the server's packet serializes them for sending.
        this.id = id;
        this.slots = slots;
    }
}
