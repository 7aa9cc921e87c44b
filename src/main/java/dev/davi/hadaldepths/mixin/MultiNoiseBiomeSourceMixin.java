/*
 * Sends multi-noise biome lookups to the Abyssal Ocean biome for columns that pass an offshore
 * test. The getNoiseBiome hook asks hadalDepths$isOffshoreSelected. That method checks that the
 * surface climate at block Y 64 resolves to an ocean, maps the column to an offshore region anchor
 * and tests that region once with hadalDepths$isOpenOceanRegion. Column and region answers are
 * kept in a per-thread BiomeSelectionCache, which is prepared with the current sampler and
 * settings on each call. The abyssal holder is stored on the source after the first lookup, and
 * collectPossibleBiomes also reports it.
 */
package dev.davi.hadaldepths.mixin;

import com.mojang.datafixers.util.Pair;

import dev.davi.hadaldepths.AbyssalBiomeMask;
import dev.davi.hadaldepths.AbyssalBiomeReference;
import dev.davi.hadaldepths.BiomeSelectionCache;
import dev.davi.hadaldepths.HadalConfig;
import dev.davi.hadaldepths.ModBiomes;
import dev.davi.hadaldepths.OffshoreRegionGrid;
import dev.davi.hadaldepths.OffshoreSelection;

import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MultiNoiseBiomeSource.class, priority = 500)
public abstract class MultiNoiseBiomeSourceMixin {
    /**
     * QuartPos.fromBlock(64) is 64 >> 2 = 16, so every "surface" climate sample is taken at quart
     * Y 16.
     */
    @Unique
    private static final int hadalDepths$SURFACE_QUART_Y = QuartPos.fromBlock(64);
    /**
     * Eight unit x/z steps, four along the axes and four diagonal, scaled by the radius in
     * isOpenOceanRegion. An entry's index here is its slot in the surroundings array.
     */
    @Unique
    private static final int[][] hadalDepths$DIRECTIONS = {
            {1, 0}, {1, 1}, {0, 1}, {-1, 1}, {-1, 0}, {-1, -1}, {0, -1}, {1, -1}
    };
    /**
     * Each thread gets its own cache, so column and region entries are never shared or contended
     * across threads.
     */
    @Unique
    private static final ThreadLocal<BiomeSelectionCache> hadalDepths$CACHE =
            ThreadLocal.withInitial(BiomeSelectionCache::new);

    // Abyssal Ocean holder, resolved lazily from this source's parameter list
    // (or the installed reference) and reused for later lookups.
    @Unique
    @Nullable
    private volatile Holder<Biome> hadalDepths$abyssalOcean;

    /**
     * Runs before the vanilla lookup. When a column is selected and a holder is known, it returns
     * Abyssal Ocean and cancels, so the normal climate search is skipped.
     */
    @Inject(method = "getNoiseBiome(IIILnet/minecraft/world/level/biome/Climate$Sampler;)Lnet/minecraft/core/Holder;", at = @At("HEAD"), cancellable = true)
    private void hadalDepths$selectAbyssalOcean(
            final int quartX, final int quartY, final int quartZ, final Climate.Sampler sampler,
            final CallbackInfoReturnable<Holder<Biome>> callback) {
        if (!hadalDepths$isOffshoreSelected(quartX, quartZ, sampler)) return;
        Holder<Biome> abyssalOcean = hadalDepths$abyssalOcean;
        // The field is volatile, so a holder stored by one thread is visible to the others. If
        // neither the parameter list nor AbyssalBiomeReference has the biome, the field stays null
        // and the next call tries again.
        if (abyssalOcean == null) {
            abyssalOcean = ((MultiNoiseBiomeSourceAccessor) this).hadalDepths$parameters().values().stream()
                    .map(Pair::getSecond)
                    .filter(biome -> biome.is(ModBiomes.ABYSSAL_OCEAN))
                    .findFirst()
                    .orElseGet(AbyssalBiomeReference::get);
            hadalDepths$abyssalOcean = abyssalOcean;
        }
        // With no holder, no return value is set and the vanilla lookup runs as usual.
        if (abyssalOcean != null) callback.setReturnValue(abyssalOcean);
    }

    /**
     * Adds the abyssal holder to the vanilla result. distinct() drops the copy when the parameter
     * list already contains it, such as after RegistryDataLoaderMixin inserted it.
     */
    @Inject(method = "collectPossibleBiomes", at = @At("RETURN"), cancellable = true)
    private void hadalDepths$includeAbyssalOcean(final CallbackInfoReturnable<Stream<Holder<Biome>>> callback) {
        final Holder<Biome> abyssalOcean = AbyssalBiomeReference.get();
        if (abyssalOcean != null) callback.setReturnValue(Stream.concat(callback.getReturnValue(), Stream.of(abyssalOcean)).distinct());
    }

    @Unique
    private boolean hadalDepths$isOffshoreSelected(final int quartX, final int quartZ, final Climate.Sampler sampler) {
        final HadalConfig.WorldgenSettings settings = HadalConfig.worldgen();
        final BiomeSelectionCache cache = hadalDepths$CACHE.get();
        // prepare must run before any columnState or regionState read on this thread's cache.
        cache.prepare(sampler, settings);
        final long columnKey = hadalDepths$key(quartX, quartZ);
        final byte columnState = cache.columnState(columnKey);
        // 0 = not cached yet, 2 = selected
        if (columnState != 0)
            return columnState == 2;

        final Climate.ParameterList<Holder<Biome>> parameters =
                ((MultiNoiseBiomeSourceAccessor) this).hadalDepths$parameters();
        final Climate.TargetPoint surfaceClimate =
                sampler.sample(quartX, hadalDepths$SURFACE_QUART_Y, quartZ);
        // Columns whose surface biome is not an ocean skip all region work and are cached below as
        // not selected.
        final Holder<Biome> surfaceOriginal = parameters.findValue(surfaceClimate);
        boolean selected = false;
        if (surfaceOriginal.is(BiomeTags.IS_OCEAN)) {
            // Quart to block multiplies by 4, so quartX 10 becomes blockX 40.
            final int blockX = QuartPos.toBlock(quartX);
            final int blockZ = QuartPos.toBlock(quartZ);
            final var anchor = OffshoreRegionGrid.anchorFor(blockX, blockZ, settings);
            // Keying by anchor lets every column that shares an anchor reuse one region
            // evaluation, which costs nine climate samples.
            final long regionKey = hadalDepths$key(anchor.x(), anchor.z());
            final byte regionState = cache.regionState(regionKey);
            if (regionState != 0) {
                selected = regionState == 2;
            } else {
                selected = hadalDepths$isOpenOceanRegion(
                        anchor, sampler, parameters, settings);
                cache.putRegion(regionKey, selected);
            }
        }
        // The column is cached whether or not it was selected, so later lookups return at the
        // columnState check.
        cache.putColumn(columnKey, selected);
        return selected;
    }

    /**
     * Cheap checks come first: the mask at the anchor, then an ocean biome at the anchor's
     * surface. Only then are the eight ring samples taken.
     */
    @Unique
    private static boolean hadalDepths$isOpenOceanRegion(
            final OffshoreRegionGrid.Anchor anchor, final Climate.Sampler sampler,
            final Climate.ParameterList<Holder<Biome>> parameters,
            final HadalConfig.WorldgenSettings settings) {
        if (!AbyssalBiomeMask.isSelected(anchor.x(), anchor.z())) return false;
        final int centerQuartX = QuartPos.fromBlock(anchor.x());
        final int centerQuartZ = QuartPos.fromBlock(anchor.z());
        final Climate.TargetPoint center =
                sampler.sample(centerQuartX, hadalDepths$SURFACE_QUART_Y, centerQuartZ);
        if (!parameters.findValue(center).is(BiomeTags.IS_OCEAN)) return false;

        // The radius is in quarts. slopeWidth 100 gives max(384, 200) = 384 blocks, or 96 quarts;
        // slopeWidth 300 gives 600 blocks, or 150 quarts. Diagonal samples lie that far along both
        // axes.
        final int radius = QuartPos.fromBlock(Math.max(384, settings.slopeWidth() * 2));
        final double[] surroundings = new double[hadalDepths$DIRECTIONS.length];
        for (int index = 0; index < hadalDepths$DIRECTIONS.length; index++) {
            final int[] direction = hadalDepths$DIRECTIONS[index];
            final Climate.TargetPoint sample = sampler.sample(
                    centerQuartX + direction[0] * radius,
                    hadalDepths$SURFACE_QUART_Y,
                    centerQuartZ + direction[1] * radius);
            // Only continentalness from each ring sample is kept, turned back from the quantized
            // long to the float climate scale.
            surroundings[index] =
                    Climate.unquantizeCoord(sample.continentalness());
        }
        return OffshoreSelection.hasWideOceanSupport(
                Climate.unquantizeCoord(center.continentalness()),
                settings.maximumContinentalness(), surroundings);
    }

    /**
     * Packs x into the high 32 bits and z into the low 32. The mask stops a negative z from
     * sign-extending over x: x=1, z=-1 gives 0x1_FFFF_FFFF.
     */
    @Unique
    private static long hadalDepths$key(final int x, final int z) {
        return ((long) x << 32) ^ (z & 0xffff_ffffL);
    }
}
