// Stand-in for Minecraft's Level: sea level 63, bottom at -64, blocks in a map (air by default), the
// biome of each column as the host gives it, game time and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class Level {
    public final RandomSource random;
    protected final List<Entity> entities = new ArrayList<>();
    protected final RegistryAccess registryAccess;
    protected final BiFunction<Integer, Integer, Holder<Biome>> columnBiomes;
    protected long gameTime;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final boolean clientSide;

    protected Level(RegistryAccess registryAccess, BiFunction<Integer, Integer, Holder<Biome>> columnBiomes,
                    long seed, boolean clientSide) {
        this.registryAccess = registryAccess;
        this.columnBiomes = columnBiomes;
        this.random = RandomSource.create(seed);
        this.clientSide = clientSide;
    }

    public int getSeaLevel() {
        return 63;
    }

    public int getMinBuildHeight() {
        return -64;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Flags are ignored and the result is always true; Minecraft returns false for a position
     * outside the build height or a state that does not change.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockPos key = new BlockPos(pos.getX(), pos.getY(), pos.getZ());
        if (state.isAir()) blocks.remove(key);
        else blocks.put(key, state);
        return true;
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return columnBiomes.apply(pos.getX(), pos.getZ());
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }
}
