// Stand-in for Minecraft's MultiNoiseBiomeSourceParameterList: a named climate parameter list.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

public class MultiNoiseBiomeSourceParameterList {
    private Climate.ParameterList<Holder<Biome>> parameters;

    /**
     * Minecraft's constructor builds the list from a preset.
     */
    public MultiNoiseBiomeSourceParameterList(Climate.ParameterList<Holder<Biome>> parameters) {
        this.parameters = parameters;
    }

    public Climate.ParameterList<Holder<Biome>> parameters() {
        return parameters;
    }
}
