// Stand-in for Minecraft's Block: a block type with one state, solid, fluid-filled or air.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class Block {
    public static final int UPDATE_CLIENTS = 2;
    private final BlockState defaultState;

    public Block(boolean air, boolean solid, FluidState fluid) {
        this.defaultState = new BlockState(this, air, solid, fluid);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
