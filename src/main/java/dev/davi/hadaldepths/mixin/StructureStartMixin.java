/*
 * On the first placeInChunk call for a structure start, decides whether a configured grounded
 * structure is moved to a deep basin floor and whether placement is skipped. For monuments that
 * decision includes a seeded chance roll. The results are stored on the start, so every later
 * chunk of that start reuses them. During placement of a grounded start, StructureGroundingContext
 * is opened with the floor top Y at HEAD and closed at RETURN, and WorldGenRegionMixin reads it.
 */
package dev.davi.hadaldepths.mixin;

import dev.davi.hadaldepths.AbyssalStructurePlacement;
import dev.davi.hadaldepths.HadalConfig;
import dev.davi.hadaldepths.HadalGameplayConfig;
import dev.davi.hadaldepths.StructureGroundingContext;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(StructureStart.class)
abstract class StructureStartMixin {
    /**
     * Cleared after a move so StructureStart rebuilds its bounding box from the moved pieces.
     */
    @Shadow private volatile BoundingBox cachedBoundingBox;
    @Unique private boolean hadal_depths$groundingChecked;
    @Unique private boolean hadal_depths$groundInAbyss;
    @Unique private boolean hadal_depths$skipPlacement;
    /**
     * Integer.MIN_VALUE means no floor was found, and WorldGenRegionMixin ignores it.
     */
    @Unique private int hadal_depths$groundFloorTop = Integer.MIN_VALUE;

    @Inject(method = "placeInChunk", at = @At("HEAD"), cancellable = true)
    private void hadal_depths$groundOnAbyssFloor(
            final WorldGenLevel world, final StructureManager manager,
            final ChunkGenerator generator, final RandomSource random,
            final BoundingBox chunkBox, final ChunkPos chunkPos,
            final CallbackInfo callback) {
        // One start is placed into many chunks. Locking on the start makes the relocation and flag
        // setting happen once, even when chunks call placeInChunk from different threads.
        synchronized (this) {
            if (!hadal_depths$groundingChecked) {
                final HadalConfig.WorldgenSettings settings = HadalConfig.worldgen();
                final HadalGameplayConfig.Settings gameplaySettings = HadalGameplayConfig.settings();
                final StructureStart self = (StructureStart) (Object) this;
                final ResourceLocation structureKey = world.registryAccess()
                        .registryOrThrow(Registries.STRUCTURE)
                        .getKey(self.getStructure());
                // Only applies when structure preservation is on, the structure has a registry key
                // and that key is listed as grounded in gameplay settings.
                if (settings.preserveStructures() && structureKey != null
                        && gameplaySettings.groundedStructureIds().contains(structureKey)) {
                    final var result = AbyssalStructurePlacement.relocateToDeepBasinFloor(
                            world, self, settings.structureProtectionRadius());
                    hadal_depths$groundInAbyss = result.applies();
                    hadal_depths$groundFloorTop = result.floorTopY();
                    hadal_depths$skipPlacement = !result.placementAllowed();
                    if (result.moved()) cachedBoundingBox = null;
                    // The monument roll applies only to starts that were grounded in the abyss and
                    // not already refused placement.
                    if (!hadal_depths$skipPlacement && result.applies()
                            && structureKey.equals(
                            ResourceLocation.withDefaultNamespace("monument"))) {
                        hadal_depths$skipPlacement =
                                !hadal_depths$retainMonument(
                                        world.getSeed(), self.getChunkPos(),
                                        gameplaySettings.abyssalMonumentChance());
                    }
                }
                hadal_depths$groundingChecked = true;
            }
        }
        // Because the flags persist, a skipped start is cancelled in every chunk it touches.
        if (hadal_depths$skipPlacement) {
            callback.cancel();
            return;
        }
        // Begun only on the non-cancelled path. The RETURN hook ends it under the same condition.
        if (hadal_depths$groundInAbyss)
            StructureGroundingContext.begin(hadal_depths$groundFloorTop);
    }

    /**
     * Returns false for chance at or below 0 and true at or above 1. Otherwise it mixes the seed
     * with the chunk coordinates and compares a uniform double against chance, so a given seed and
     * chunk always give the same result.
     */
    @Unique
    private static boolean hadal_depths$retainMonument(
            final long seed, final ChunkPos chunkPos, final double chance) {
        if (chance <= 0.0D) return false;
        if (chance >= 1.0D) return true;
        // Deterministic per-chunk roll in [0, 1) derived from the world seed
        long value = seed
                ^ (chunkPos.x * 341_873_128_712L)
                ^ (chunkPos.z * 132_897_987_541L);
        // Xor-shift and multiply rounds spread every input bit across the whole value.
        value = (value ^ (value >>> 30)) * -4_658_895_280_553_007_687L;
        value = (value ^ (value >>> 27)) * -7_723_592_293_110_705_685L;
        value ^= value >>> 31;
        // The top 53 bits times 2^-53 give a double in [0, 1). With chance 0.25, about a quarter
        // of chunks keep their monument.
        return ((value >>> 11) * 0x1.0p-53) < chance;
    }

    /**
     * Ends the context only when HEAD began it. A cancelled call never reaches this hook.
     */
    @Inject(method = "placeInChunk", at = @At("RETURN"))
    private void hadal_depths$finishAbyssGrounding(
            final WorldGenLevel world, final StructureManager manager,
            final ChunkGenerator generator, final RandomSource random,
            final BoundingBox chunkBox, final ChunkPos chunkPos,
            final CallbackInfo callback) {
        if (hadal_depths$groundInAbyss && !hadal_depths$skipPlacement)
            StructureGroundingContext.end();
    }
}
