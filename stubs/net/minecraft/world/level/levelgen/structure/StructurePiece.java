// Stand-in for Minecraft's StructurePiece: one part of a structure, with its box.
package net.minecraft.world.level.levelgen.structure;

public class StructurePiece {
    private BoundingBox boundingBox;

    public StructurePiece(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public void move(int dx, int dy, int dz) {
        boundingBox = boundingBox.move(dx, dy, dz);
    }
}
