/*
 * A harmful status effect that cuts movement speed by 12% and attack speed by 10% through
 * multiplied-total modifiers. While the entity is underwater it also deals periodic drowning
 * damage that comes more often and hits harder at higher amplifiers.
 */
package dev.davi.hadaldepths;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

final class PulmonaryBarotraumaEffect extends MobEffect {
    PulmonaryBarotraumaEffect() {
        super(MobEffectCategory.HARMFUL, 0x30465B);
        this.addAttributeModifier(Attributes.MOVEMENT_SPEED,
                ResourceLocation.fromNamespaceAndPath("hadal_depths", "barotrauma_speed"),
                -0.12D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        this.addAttributeModifier(Attributes.ATTACK_SPEED,
                ResourceLocation.fromNamespaceAndPath("hadal_depths", "barotrauma_attack"),
                -0.10D, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        setBlendDuration(80);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int ticks, int amplifier) {
        // Amplifier 0 ticks every 100 ticks, 1 every 80 and 2 every 60; the 40-tick floor applies
        // from amplifier 3.
        int interval = Math.max(40, 100 - amplifier * 20);
        return ticks % interval == 0;
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        if (!entity.level().isClientSide() && entity.isUnderWater()) {
            // Damage grows 0.35 per level: 0.5 at amplifier 0 and 1.2 at amplifier 2. Only the
            // server applies it.
            entity.hurt(entity.damageSources().drown(), 0.5F + amplifier * 0.35F);
        }
        // Returning true keeps the effect running even on ticks when no damage is dealt.
        return true;
    }
}
