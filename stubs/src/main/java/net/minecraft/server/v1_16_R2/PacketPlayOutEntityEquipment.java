// Part of the host stand-in (not the real server).
package net.minecraft.server.v1_16_R2;

import java.util.List;

import com.mojang.datafixers.util.Pair;

public class PacketPlayOutEntityEquipment implements Packet<Object> {
    public PacketPlayOutEntityEquipment(final int id, final List<Pair<EnumItemSlot, ItemStack>> slots) {
    }
}
