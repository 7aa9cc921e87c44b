// Stand-in for Minecraft's ResourceManager: a parameter type of RegistryDataLoaderMixin.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
