/*
 * Runs once registry loading finishes. It records the loaded Abyssal Ocean holder in
 * AbyssalBiomeReference, then appends that biome to the overworld multi-noise parameter list. The
 * new entry copies the climate ranges of the first deep-ocean entry and gets a larger offset.
 * Nothing is added when the biome is already in the list, so repeated loads do not stack entries.
 */
package dev.davi.hadaldepths.mixin;

import com.mojang.datafixers.util.Pair;

import dev.davi.hadaldepths.AbyssalBiomeReference;
import dev.davi.hadaldepths.ModBiomes;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterList;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterLists;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(RegistryDataLoader.class)
public abstract class RegistryDataLoaderMixin {
    @Inject(method = "load(Lnet/minecraft/server/packs/resources/ResourceManager;Lnet/minecraft/core/RegistryAccess;Ljava/util/List;)Lnet/minecraft/core/RegistryAccess$Frozen;", at = @At("RETURN"))
    private static void hadalDepths$insertAbyssalOcean(
            final ResourceManager resourceManager, final RegistryAccess context,
            final List<RegistryDataLoader.RegistryData<?>> registries,
            final CallbackInfoReturnable<RegistryAccess.Frozen> callback) {
        final RegistryAccess.Frozen loaded = callback.getReturnValue();
        final Optional<Registry<Biome>> biomeRegistry =
                loaded.registry(Registries.BIOME);
        final Optional<Registry<MultiNoiseBiomeSourceParameterList>> parameterRegistry =
                loaded.registry(Registries.MULTI_NOISE_BIOME_SOURCE_PARAMETER_LIST);
        // Without both registries nothing is installed or changed.
        if (biomeRegistry.isEmpty() || parameterRegistry.isEmpty()) return;

        final Optional<Holder.Reference<Biome>> abyssalOcean =
                biomeRegistry.get().getHolder(ModBiomes.ABYSSAL_OCEAN);
        // The reference is installed even when the overworld list is absent, so
        // MultiNoiseBiomeSourceMixin can still fall back to it.
        abyssalOcean.ifPresent(AbyssalBiomeReference::install);
        final Optional<Holder.Reference<MultiNoiseBiomeSourceParameterList>> overworld =
                parameterRegistry.get()
                        .getHolder(MultiNoiseBiomeSourceParameterLists.OVERWORLD);
        if (abyssalOcean.isEmpty() || overworld.isEmpty()) return;

        final MultiNoiseBiomeSourceParameterList parameters = overworld.get().value();
        // Stops here if the biome is already present, which keeps the list free of duplicates.
        if (parameters.parameters().values().stream()
                .anyMatch(pair -> pair.getSecond().is(ModBiomes.ABYSSAL_OCEAN)))
            return;
        // The first pair whose biome is the deep ocean key, or carries the deep-ocean tag,
        // supplies the climate ranges for the new point.
        final var deepOceanPoint = parameters.parameters().values().stream()
                .filter(pair -> pair.getSecond().is(Biomes.DEEP_OCEAN)
                        || pair.getSecond().is(BiomeTags.IS_DEEP_OCEAN))
                .findFirst();
        // With no deep-ocean entry to copy, the biome is not inserted, although the reference
        // stays installed.
        if (deepOceanPoint.isEmpty()) return;
        // The extra offset keeps this point from winning a normal climate lookup,
        // so Abyssal Ocean is only chosen through the offshore selection.
        final Climate.ParameterPoint source = deepOceanPoint.get().getFirst();
        // quantizeCoord(1.0F) adds 10000 to the copied offset. Every other range matches the
        // deep-ocean source.
        final Climate.ParameterPoint neverPreferred = new Climate.ParameterPoint(
                source.temperature(), source.humidity(), source.continentalness(),
                source.erosion(), source.depth(), source.weirdness(),
                source.offset() + Climate.quantizeCoord(1.0F));
        // The existing pairs are copied into a mutable list. The new pair is appended, then an
        // immutable ParameterList replaces the one held by this shared parameter-list object
        // through the accessor.
        final List<Pair<Climate.ParameterPoint, Holder<Biome>>> modified =
                new ArrayList<>(parameters.parameters().values());
        modified.add(Pair.of(neverPreferred, abyssalOcean.get()));
        ((MultiNoiseBiomeSourceParameterListAccessor) parameters)
                .hadalDepths$setParameters(
                        new Climate.ParameterList<>(List.copyOf(modified)));
    }
}
