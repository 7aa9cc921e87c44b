/*
 * Adds the abyssal ocean to what a multi-noise biome source reports from possibleBiomes whenever
 * its climate parameters hold that biome but the returned set lacks it. The hook runs on return
 * and swaps in an unmodifiable widened copy. That copy is cached against the exact original set
 * instance.
 */
package dev.davi.hadaldepths.mixin;

import com.mojang.datafixers.util.Pair;

import dev.davi.hadaldepths.ModBiomes;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BiomeSource.class)
public abstract class BiomeSourceMixin {
    // The base set and its expanded set, stored together so a reader never mixes two pairs.
    @Unique
    private volatile Pair<Set<Holder<Biome>>, Set<Holder<Biome>>> hadalDepths$cached;

    @Inject(method = "possibleBiomes", at = @At("RETURN"), cancellable = true)
    private void hadalDepths$includeAbyssalOcean(CallbackInfoReturnable<Set<Holder<Biome>>> callback) {
        // Other biome sources keep their result untouched.
        if (!((Object) this instanceof MultiNoiseBiomeSource source)) {
            return;
        }
        Set<Holder<Biome>> original = callback.getReturnValue();
        Pair<Set<Holder<Biome>>, Set<Holder<Biome>>> cached = hadalDepths$cached;
        // The check is by identity, so a new but equal original set rebuilds the cache.
        if (cached != null && original == cached.getFirst()) {
            callback.setReturnValue(cached.getSecond());
            return;
        }
        // When the biome is already reported, the result and cache stay as they are.
        if (original.stream().anyMatch(holder -> holder.is(ModBiomes.ABYSSAL_OCEAN))) {
            return;
        }

        Climate.ParameterList<Holder<Biome>> parameters =
                ((MultiNoiseBiomeSourceAccessor) source).hadalDepths$parameters();
        // Duplicates are ignored: the first holder with the abyssal ocean key is taken.
        Holder<Biome> abyssalOcean = parameters.values().stream()
                .map(Pair::getSecond)
                .filter(holder -> holder.is(ModBiomes.ABYSSAL_OCEAN))
                .findFirst()
                .orElse(null);

        // With no abyssal ocean entry in the parameters, the original set is returned unchanged.
        if (abyssalOcean == null) {
            return;
        }

        // A LinkedHashSet keeps the original iteration order and puts the abyssal ocean last.
        LinkedHashSet<Holder<Biome>> expanded = new LinkedHashSet<>(original);
        expanded.add(abyssalOcean);
        Set<Holder<Biome>> immutable = Collections.unmodifiableSet(expanded);
        hadalDepths$cached = Pair.of(original, immutable);
        callback.setReturnValue(immutable);
    }
}
