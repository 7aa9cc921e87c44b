// Stand-in for Minecraft's Options: the client setting the mod reads.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
