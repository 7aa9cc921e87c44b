// Stand-in for Minecraft's NoneFeatureConfiguration: the empty feature configuration.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;

public final class NoneFeatureConfiguration {
    public static final NoneFeatureConfiguration INSTANCE = new NoneFeatureConfiguration();
    public static final Codec<NoneFeatureConfiguration> CODEC = input -> INSTANCE;

    private NoneFeatureConfiguration() {
    }
}
