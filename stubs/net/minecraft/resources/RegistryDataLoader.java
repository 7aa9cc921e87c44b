// Stand-in for Minecraft's RegistryDataLoader: the type RegistryDataLoaderMixin targets.
package net.minecraft.resources;

public class RegistryDataLoader {
    public record RegistryData<T>(ResourceKey<?> key) {
    }
}
