// Part of the host stand-in (not the real server).
package net.minecraft.server.v1_15_R1;

public class PacketPlayOutEntityEquipment implements Packet<Object> {
    public PacketPlayOutEntityEquipment(final int id, final EnumItemSlot slot, final ItemStack item) {
    }
}
