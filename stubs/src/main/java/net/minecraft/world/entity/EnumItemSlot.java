// Part of the host stand-in (not the real server).
package net.minecraft.world.entity;

public enum EnumItemSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}
