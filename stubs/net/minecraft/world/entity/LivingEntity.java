// Stand-in for Minecraft's LivingEntity: health, air supply, effects that tick, equipment slots.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health = getMaxHealth();
    private int airSupply = getMaxAirSupply();
    @Nullable
    private DamageSource lastDamageSource;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public float getMaxHealth() {
        // Fixed at 20 here, while Minecraft reads the max health attribute.
        return 20.0F;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(getMaxHealth(), health));
    }

    public boolean hurt(DamageSource source, float amount) {
        // No invulnerability time, armor or events here, unlike Minecraft's hurt.
        if (health <= 0.0F) return false;
        setHealth(health - amount);
        lastDamageSource = source;
        return true;
    }

    @Nullable
    public DamageSource getLastDamageSource() {
        return lastDamageSource;
    }

    public int getMaxAirSupply() {
        return 300;
    }

    public int getAirSupply() {
        return airSupply;
    }

    public void setAirSupply(int airSupply) {
        this.airSupply = airSupply;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect.value());
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect.value());
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    /** A new instance replaces the running one of the same effect. */
    public boolean addEffect(MobEffectInstance instance) {
        // Minecraft instead merges into the running instance, keeping the higher amplifier or
        // longer duration.
        effects.put(instance.getEffect().value(), instance);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return effects.remove(effect.value()) != null;
    }

    /** The base value, then additions, then multipliers of the base, then each total multiplier. */
    public double getAttributeValue(Holder<Attribute> attribute) {
        double base = attribute.value().getDefaultValue();
        double baseMultiplier = 0.0D;
        double totalMultiplier = 1.0D;
        // Only effect modifiers count here, and no range clamp is applied as Minecraft's ranged
        // attributes do.
        for (MobEffect effect : effects.keySet()) {
            AttributeModifier modifier = effect.getAttributeModifiers().get(attribute.value());
            if (modifier == null) continue;
            switch (modifier.operation()) {
                case ADD_VALUE -> base += modifier.amount();
                case ADD_MULTIPLIED_BASE -> baseMultiplier += modifier.amount();
                case ADD_MULTIPLIED_TOTAL -> totalMultiplier *= 1.0D + modifier.amount();
            }
        }
        return base * (1.0D + baseMultiplier) * totalMultiplier;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    @Override
    public void tick() {
        super.tick();
        baseTick();
        tickEffects();
    }

    /** Air runs out under water, one unit a tick; at -20 it resets to 0 with 2 drowning damage. */
    protected void baseTick() {
        if (isUnderWater()) {
            airSupply--;
            if (airSupply <= -20) {
                airSupply = 0;
                hurt(damageSources().drown(), 2.0F);
            }
        } else {
            airSupply = Math.min(getMaxAirSupply(), airSupply + 4);
        }
    }

    protected void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(effects.values())) {
            if (!instance.tick(this)) effects.remove(instance.getEffect().value(), instance);
        }
    }
}
