// Stand-in for Minecraft's BlockState: the placed form of a block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

public final class BlockState {
    private final Block block;
    private final boolean air;
    private final boolean solid;
    private final FluidState fluid;

    public BlockState(Block block, boolean air, boolean solid, FluidState fluid) {
        this.block = block;
        this.air = air;
        this.solid = solid;
        this.fluid = fluid;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean isAir() {
        return air;
    }

    public boolean blocksMotion() {
        return solid;
    }

    public FluidState getFluidState() {
        return fluid;
    }

    @Override
    public String toString() {
        // Gives the bare registry id; Minecraft prints the block as Block{id}, followed by any
        // properties.
        return String.valueOf(BuiltInRegistries.BLOCK.getKey(block));
    }
}
