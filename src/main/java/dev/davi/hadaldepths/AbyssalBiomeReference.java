/*
 * Stores one registered biome holder in a volatile static so that every thread sees the value most
 * recently installed; get() returns null until install is called.
 */
package dev.davi.hadaldepths;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public final class AbyssalBiomeReference {
    @Nullable
    private static volatile Holder<Biome> holder;

    private AbyssalBiomeReference() {
    }

    public static void install(Holder<Biome> registeredHolder) {
        holder = registeredHolder;
    }

    @Nullable
    public static Holder<Biome> get() {
        return holder;
    }
}
