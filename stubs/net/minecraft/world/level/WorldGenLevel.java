// Stand-in for Minecraft's WorldGenLevel: the world as features and structures see it.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public interface WorldGenLevel {
    int getSeaLevel();

    int getMinBuildHeight();

    long getSeed();

    BlockState getBlockState(BlockPos pos);

    boolean setBlock(BlockPos pos, BlockState state, int flags);

    Holder<Biome> getUncachedNoiseBiome(int quartX, int quartY, int quartZ);

    RegistryAccess registryAccess();
}
