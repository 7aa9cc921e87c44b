// Stand-in for Minecraft's Feature: a world-generation step placed into one chunk.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;

public abstract class Feature<FC> {
    private final Codec<FC> codec;

    protected Feature(Codec<FC> codec) {
        this.codec = codec;
    }

    public Codec<FC> codec() {
        return codec;
    }

    public abstract boolean place(FeaturePlaceContext<FC> context);

    /**
     * Has no generator or random argument, unlike Minecraft's five-argument overload.
     */
    public boolean place(FC config, WorldGenLevel level, BlockPos origin) {
        return place(new FeaturePlaceContext<>(level, origin, config));
    }
}
