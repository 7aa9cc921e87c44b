/*
 * Each server-side player tick, computes pressure at eye height and refills air while an oxygen
 * source is carried underwater in an ocean column, draining a cylinder once per second. It deals
 * periodic drowning damage past a configured pressure unless a full pressure suit is worn with
 * oxygen. Dissolved gas load and ascent samples are kept in the player's persistent tag, and
 * evaluateAscent compares samples at least 10 ticks apart to apply barotrauma after fast ascents
 * from depth. Turning pressure off, or excluding creative and spectator players, wipes this stored
 * state so the next dive starts sampling from scratch.
 */
package dev.davi.hadaldepths;

import java.util.Locale;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "hadal_depths")
public final class PressureSystem {
    /**
     * The shared prefix keeps these keys apart from other entries in the same persistent tag.
     */
    private static final String PREFIX = "hadal_depths_dive_";
    private static final String LAST_SAMPLE_TICK = PREFIX + "last_sample_tick";
    private static final String LAST_Y = PREFIX + "last_y";
    private static final String LAST_PRESSURE = PREFIX + "last_pressure";
    private static final String GAS_LOAD = PREFIX + "gas_load";
    private static final String WAS_IN_OCEAN = PREFIX + "was_in_ocean";
    /**
     * Minimum spacing between ascent samples, half a second at 20 ticks per second, so speed is
     * averaged rather than measured per tick.
     */
    private static final int SAMPLE_TICKS = 10;
    /**
     * Total durability budget from which the per-second cylinder drain is derived.
     */
    static final int CYLINDER_MAX_DAMAGE = 3600;

    private PressureSystem() {
    }

    @SubscribeEvent
    public static void playerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        ServerLevel level = player.serverLevel();
        HadalGameplayConfig.Settings settings = HadalGameplayConfig.settings();
        // This runs before the creative check, so switching either toggle off removes a lingering
        // barotrauma effect from every player.
        if ((!settings.pressureEnabled() || !settings.barotraumaEnabled())
                && player.hasEffect(ModEquipment.PULMONARY_BAROTRAUMA)) {
            player.removeEffect(ModEquipment.PULMONARY_BAROTRAUMA);
        }
        // && binds tighter than ||: this exits when pressure is off, or when creative players are
        // excluded and the player is in creative or spectator mode.
        if (!settings.pressureEnabled() || !settings.affectCreativePlayers()
                && (player.isCreative() || player.isSpectator())) {
            clearDiveState(player.getPersistentData());
            return;
        }

        // Every pressure effect below is gated on this: the player must be underwater and standing
        // in an ocean biome column.
        boolean oceanColumn = player.isUnderWater() && OceanBiomeMatcher.isOceanColumn(level, player.blockPosition());
        double pressure = pressureAt(level, player.getEyeY());
        ItemStack externalOxygen = findOxygenSource(player);
        boolean breathingOxygen = oceanColumn && !externalOxygen.isEmpty();
        // The suit protects only while oxygen is also being breathed; without oxygen the player is
        // exposed as normal.
        boolean protectedByDiveSuit = breathingOxygen && hasFullPressureSuit(player);
        if (breathingOxygen) {
            // Air is topped up every tick, while consumeOxygen drains the cylinder only on
            // whole-second ticks.
            player.setAirSupply(player.getMaxAirSupply());
            consumeOxygen(player, externalOxygen, settings);
        }

        CompoundTag data = player.getPersistentData();
        // When exposed, the gas load drifts toward pressure minus 1; when protected or out of the
        // ocean it drifts toward 0.
        updateGasLoad(data, oceanColumn && !protectedByDiveSuit ? pressure : 1.0D);

        if (oceanColumn && !protectedByDiveSuit && pressure >= settings.pressureDamageStartsAt()
                && level.getGameTime() % settings.pressureDamageIntervalTicks() == 0L) {
            // With a threshold of 4 and pressure 8, damage is 0.75 + 4 × 0.45 = 2.55, capped at 6.
            float damage = (float) Math.min(6.0D, 0.75D + (pressure - settings.pressureDamageStartsAt()) * 0.45D);
            player.hurt(player.damageSources().drown(), damage);
        }

        if (settings.showPressureHud() && oceanColumn && level.getGameTime() % 20L == 0L) {
            showHud(player, pressure, breathingOxygen ? externalOxygen : ItemStack.EMPTY, settings);
        }
        // This is called even outside the ocean, so shooting out of the water is still compared
        // against the last underwater sample.
        evaluateAscent(player, data, oceanColumn, protectedByDiveSuit, pressure, settings);
    }

    public static double pressureAt(ServerLevel level, double eyeY) {
        // The surface is one block below sea level: with sea level 63 and eyes at 22, pressure is
        // 1 + 40 / 10 = 5.
        return PressureMath.absoluteAtmospheres(level.getSeaLevel() - 1.0D, eyeY);
    }

    private static void evaluateAscent(
            ServerPlayer player,
            CompoundTag data,
            boolean oceanColumn,
            boolean protectedByDiveSuit,
            double pressure,
            HadalGameplayConfig.Settings settings
    ) {
        long gameTime = player.serverLevel().getGameTime();
        long lastSampleTick = data.getLong(LAST_SAMPLE_TICK);
        // A missing key reads as 0, so the first tick of a dive only records a baseline sample.
        if (lastSampleTick == 0L) {
            saveSample(data, gameTime, player.getY(), pressure, oceanColumn);
            return;
        }

        long ticks = gameTime - lastSampleTick;
        // The stored sample is kept until 10 ticks have passed, so the speed spans the whole
        // interval.
        if (ticks < SAMPLE_TICKS) {
            return;
        }

        boolean wasOceanColumn = data.getBoolean(WAS_IN_OCEAN);
        double previousY = data.getDouble(LAST_Y);
        double previousPressure = data.getDouble(LAST_PRESSURE);
        double speed = PressureMath.ascentSpeed(previousY, player.getY(), ticks);
        // Outside the ocean column the current pressure counts as 1, so leaving the water
        // registers as the full drop.
        double currentSurfacePressure = oceanColumn ? pressure : 1.0D;
        // From 3.0 down to 2.5 the drop is 0.5; it is clamped so descending never yields a
        // negative value.
        double ascentPressureDrop = Math.max(0.0D, previousPressure - currentSurfacePressure);
        // The previous sample must have been in the ocean, which prevents ascents that started on
        // land from counting.
        if (settings.barotraumaEnabled() && !protectedByDiveSuit && wasOceanColumn
                && PressureMath.isUnsafeAscent(previousPressure, currentSurfacePressure, speed,
                settings.safeAscentBlocksPerSecond())) {
            applyBarotrauma(player, data.getDouble(GAS_LOAD), ascentPressureDrop, settings);
        }
        // The sample is refreshed whether or not barotrauma fired, so each check covers only the
        // latest interval.
        saveSample(data, gameTime, player.getY(), pressure, oceanColumn);
        if (protectedByDiveSuit) {
            data.putDouble(GAS_LOAD, 0.0D);
        }
    }

    private static void applyBarotrauma(
            ServerPlayer player,
            double gasLoad,
            double ascentPressureDrop,
            HadalGameplayConfig.Settings settings
    ) {
        // With a gas load of 1.5 and a drop of 0.5, the score is 2.5; 2.5 / 2.25 floors to
        // amplifier 1, clamped to the range 0 to 2.
        double loadScore = gasLoad + ascentPressureDrop * 2.0D;
        int requestedAmplifier = Math.max(0, Math.min(2, (int) Math.floor(loadScore / 2.25D)));
        int duration = settings.barotraumaDurationSeconds() * 20;
        MobEffectInstance current = player.getEffect(ModEquipment.PULMONARY_BAROTRAUMA);
        // The effect is reapplied only when absent, past half its duration, or weaker than
        // requested, so an ongoing bout does not repeat damage and messages every sample.
        if (current == null || current.getDuration() < duration / 2
                || current.getAmplifier() < requestedAmplifier) {
            // The effect shows particles and an icon; the optional blindness below hides both.
            player.addEffect(new MobEffectInstance(ModEquipment.PULMONARY_BAROTRAUMA,
                    duration, requestedAmplifier, false, true, true));
            if (settings.barotraumaCausesBlindness()) {
                player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, duration, 0, false, false, false));
            }
            player.hurt(player.damageSources().drown(), 1.5F + requestedAmplifier);
            // Passing false sends this to chat rather than the action bar.
            player.displayClientMessage(Component.translatable("message.hadal_depths.unsafe_ascent"), false);
        }
    }

    private static void updateGasLoad(CompoundTag data, double pressure) {
        double current = Math.max(0.0D, data.getDouble(GAS_LOAD));
        double targetLoad = Math.max(0.0D, pressure - 1.0D);
        // Gas is absorbed more slowly than it is released: from 0 at 5 atm the target is 4, giving
        // +0.006 per tick.
        double rate = targetLoad > current ? 0.0015D : 0.004D;
        data.putDouble(GAS_LOAD, current + (targetLoad - current) * rate);
    }

    private static boolean hasFullPressureSuit(Player player) {
        // All four armour slots must hold tagged pieces; any gap leaves the player unprotected.
        return player.getItemBySlot(EquipmentSlot.HEAD).is(ModTags.PRESSURE_HELMETS)
                && player.getItemBySlot(EquipmentSlot.CHEST).is(ModTags.PRESSURE_CHESTPLATES)
                && player.getItemBySlot(EquipmentSlot.LEGS).is(ModTags.PRESSURE_LEGGINGS)
                && player.getItemBySlot(EquipmentSlot.FEET).is(ModTags.PRESSURE_BOOTS);
    }

    private static ItemStack findOxygenSource(Player player) {
        // The live stack is returned rather than a copy, so consumeOxygen's damage lands on the
        // carried item.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(ModTags.OXYGEN_SOURCES)) {
                return stack;
            }
        }
        ItemStack offhand = player.getOffhandItem();
        return offhand.is(ModTags.OXYGEN_SOURCES) ? offhand : ItemStack.EMPTY;
    }

    private static void consumeOxygen(ServerPlayer player, ItemStack stack, HadalGameplayConfig.Settings settings) {
        if (player.serverLevel().getGameTime() % 20L != 0L) {
            return;
        }
        // Only cylinders drain; other tagged oxygen sources last indefinitely.
        if (stack.is(ModEquipment.OXYGEN_CYLINDER)) {
            stack.hurtAndBreak(cylinderDamagePerSecond(settings), player.serverLevel(), player, item -> {
            });
        }
    }

    private static int cylinderDamagePerSecond(HadalGameplayConfig.Settings settings) {
        // 3600 / 600 seconds gives 6 per second; a long setting such as 7000 rounds up to 1, and
        // the result never drops below 1.
        return Math.max(1, (int) Math.ceil(CYLINDER_MAX_DAMAGE / (double) settings.oxygenCylinderSeconds()));
    }

    private static void showHud(ServerPlayer player, double pressure, ItemStack stack, HadalGameplayConfig.Settings settings) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the server locale.
        String pressureText = String.format(Locale.ROOT, "%.1f", pressure);
        if (stack.is(ModEquipment.OXYGEN_CYLINDER)) {
            int remaining = stack.getMaxDamage() - stack.getDamageValue();
            // This turns remaining durability back into seconds at the usage rate: 1800 left with
            // 600 configured (6 per second) gives 300.
            int seconds = (int) Math.ceil(Math.max(0, remaining) / (double) cylinderDamagePerSecond(settings));
            player.displayClientMessage(Component.translatable("message.hadal_depths.pressure_oxygen",
                    pressureText, seconds), true);
        } else if (!stack.isEmpty()) {
            player.displayClientMessage(Component.translatable("message.hadal_depths.pressure_external_oxygen",
                    pressureText), true);
        } else {
            player.displayClientMessage(Component.translatable("message.hadal_depths.pressure", pressureText), true);
        }
    }

    private static void saveSample(CompoundTag data, long gameTime, double y, double pressure, boolean oceanColumn) {
        data.putLong(LAST_SAMPLE_TICK, gameTime);
        data.putDouble(LAST_Y, y);
        data.putDouble(LAST_PRESSURE, pressure);
        data.putBoolean(WAS_IN_OCEAN, oceanColumn);
    }

    /**
     * Removing every key sends the next dive back through the first-sample path with a gas load of
     * zero.
     */
    private static void clearDiveState(CompoundTag data) {
        data.remove(LAST_SAMPLE_TICK);
        data.remove(LAST_Y);
        data.remove(LAST_PRESSURE);
        data.remove(GAS_LOAD);
        data.remove(WAS_IN_OCEAN);
    }
}
