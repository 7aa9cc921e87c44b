/*
 * While a structure grounding context is active, answers every heightmap query on the world-gen
 * region with the recorded floor top Y. Queries fall through to vanilla when no context is open or
 * the floor is Integer.MIN_VALUE. The override applies to every heightmap type and column, so
 * surface-relative placement lands on that floor.
 */
package dev.davi.hadaldepths.mixin;

import dev.davi.hadaldepths.StructureGroundingContext;

import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.levelgen.Heightmap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(WorldGenRegion.class)
abstract class WorldGenRegionMixin {
    @Inject(method = "getHeight(Lnet/minecraft/world/level/levelgen/Heightmap$Types;II)I", at = @At("HEAD"), cancellable = true)
    private void hadal_depths$useGeneratedAbyssFloor(
            final Heightmap.Types type, final int x, final int z,
            final CallbackInfoReturnable<Integer> callback) {
        if (!StructureGroundingContext.isActive()) return;
        final int floorTop = StructureGroundingContext.floorTopY();
        if (floorTop != Integer.MIN_VALUE) callback.setReturnValue(floorTop);
    }
}
