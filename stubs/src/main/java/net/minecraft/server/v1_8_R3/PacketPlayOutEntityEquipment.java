// Part of the host stand-in (not the real server).
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityEquipment implements Packet<Object> {
    public PacketPlayOutEntityEquipment(final int id, final int slot, final ItemStack item) {
    }
}
