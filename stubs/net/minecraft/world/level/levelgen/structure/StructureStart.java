// Stand-in for Minecraft's StructureStart: a structure's pieces in the world; its box encloses them.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.world.level.ChunkPos;

public class StructureStart {
    private final Structure structure;
    private final ChunkPos chunkPos;
    private final List<StructurePiece> pieces;
    private volatile BoundingBox cachedBoundingBox;

    public StructureStart(Structure structure, ChunkPos chunkPos, List<StructurePiece> pieces) {
        this.structure = structure;
        this.chunkPos = chunkPos;
        this.pieces = pieces;
    }

    public boolean isValid() {
        return !pieces.isEmpty();
    }

    public List<StructurePiece> getPieces() {
        return pieces;
    }

    public Structure getStructure() {
        return structure;
    }

    public ChunkPos getChunkPos() {
        return chunkPos;
    }

    public BoundingBox getBoundingBox() {
        BoundingBox box = cachedBoundingBox;
        if (box == null) {
            // Unlike Minecraft, the structure never adjusts this box, so it is exactly the pieces'
            // union.
            box = pieces.get(0).getBoundingBox();
            for (StructurePiece piece : pieces) box = box.encapsulate(piece.getBoundingBox());
            cachedBoundingBox = box;
        }
        return box;
    }
}
