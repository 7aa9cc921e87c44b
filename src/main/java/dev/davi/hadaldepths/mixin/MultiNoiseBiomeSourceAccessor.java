/*
 * Exposes the biome source's parameters method, which yields its climate-to-biome parameter list,
 * to code that casts a MultiNoiseBiomeSource to this interface.
 */
package dev.davi.hadaldepths.mixin;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(MultiNoiseBiomeSource.class)
public interface MultiNoiseBiomeSourceAccessor {
	/**
	 * The hadalDepths$ prefix keeps this added method apart from other members.
	 */
	@Invoker("parameters")
	Climate.ParameterList<Holder<Biome>> hadalDepths$parameters();
}
