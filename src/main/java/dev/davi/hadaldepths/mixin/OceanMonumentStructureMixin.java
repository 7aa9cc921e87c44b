/*
 * After vanilla rebuilds monument pieces for a loaded structure, shifts the rebuilt pieces
 * vertically so they sit at the saved pieces' height.
 */
package dev.davi.hadaldepths.mixin;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.structures.OceanMonumentStructure;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(OceanMonumentStructure.class)
abstract class OceanMonumentStructureMixin {
    @Inject(method = "regeneratePiecesAfterLoad", at = @At("RETURN"), cancellable = true)
    private static void hadal_depths$preserveGroundedHeight(
            final ChunkPos chunkPos, final long seed, final PiecesContainer piecesContainer,
            final CallbackInfoReturnable<PiecesContainer> callback) {
        final var generated = callback.getReturnValue();
        // There is nothing to align when either container is empty or the rebuild produced
        // nothing.
        if (piecesContainer.isEmpty() || generated == null || generated.isEmpty()) return;
        // The first piece of each container is the reference. Saved minY 20 and rebuilt minY 39
        // give yOffset -19, and every rebuilt piece moves down 19.
        final int yOffset = piecesContainer.pieces().get(0).getBoundingBox().minY()
                - generated.pieces().get(0).getBoundingBox().minY();
        if (yOffset == 0) return;
        for (final StructurePiece piece : generated.pieces()) piece.move(0, yOffset, 0);
        // The pieces were moved in place, so the same container is returned, now with the shifted
        // pieces.
        callback.setReturnValue(generated);
    }
}
