/*
 * Stores a permission node, a reroll count and a description behind read-only getters. The fields
 * are package-visible, so code in this package can still change them.
 */
package me.PM2.AdvancedCrates.rewards;

public class CompressedRerollPermission {
    String permissionNode;
    int rerollCount;
    String description;

    public CompressedRerollPermission(String permissionNode, int rerollCount, String description) {
        this.permissionNode = permissionNode;
        this.rerollCount = rerollCount;
        this.description = description;
    }

    public String getPermissionNode() {
        return permissionNode;
    }

    public int getRerollCount() {
        return rerollCount;
    }

    public String getDescription() {
        return this.description;
    }
}
