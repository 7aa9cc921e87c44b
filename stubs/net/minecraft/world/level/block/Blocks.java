// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and the example host name, registered
// under their vanilla ids.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.FluidState;

public final class Blocks {
    public static final Block AIR = register("air", new Block(true, false, FluidState.EMPTY));
    public static final Block WATER = register("water", new Block(false, false, FluidState.WATER));
    public static final Block STONE = solid("stone");
    public static final Block BEDROCK = solid("bedrock");
    /**
     * Sand here never falls; Minecraft's sand drops when unsupported.
     */
    public static final Block SAND = solid("sand");
    public static final Block SANDSTONE = solid("sandstone");
    /**
     * Coral blocks never die here; Minecraft's turn to dead coral away from water.
     */
    public static final Block TUBE_CORAL_BLOCK = solid("tube_coral_block");
    public static final Block BRAIN_CORAL_BLOCK = solid("brain_coral_block");
    public static final Block BUBBLE_CORAL_BLOCK = solid("bubble_coral_block");
    public static final Block FIRE_CORAL_BLOCK = solid("fire_coral_block");
    public static final Block HORN_CORAL_BLOCK = solid("horn_coral_block");
    public static final Block TUBE_CORAL = coral("tube_coral");
    public static final Block BRAIN_CORAL = coral("brain_coral");
    public static final Block BUBBLE_CORAL = coral("bubble_coral");
    public static final Block FIRE_CORAL = coral("fire_coral");
    public static final Block HORN_CORAL = coral("horn_coral");

    private Blocks() {
    }

    private static Block solid(String name) {
        return register(name, new Block(false, true, FluidState.EMPTY));
    }

    /** Coral plants stand waterlogged and let entities pass. */
    private static Block coral(String name) {
        return register(name, new Block(false, false, FluidState.WATER));
    }

    private static Block register(String name, Block block) {
        BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
        return block;
    }
}
