/*
 * Checks the pulmonary barotrauma effect on four drowned given a 240-tick effect. The amplifiers
 * are 0, 1 and 2 under water at y 0, plus a fourth at amplifier 2 placed at y 70. Attribute
 * modifiers are read at once and after the effect runs out. The health lost on each tick is
 * recorded as tick and hundredths of damage, and the whole record is compared at the end.
 */
package dev.davi.hadaldepths;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ChunkPos;
import org.junit.jupiter.api.Test;

class BarotraumaEffectTest {
    @Test
    void drownsUnderWaterOnItsIntervalAndSlows() throws Exception {
        ServerLevel level = TestGame.level();
        TestGame.floor(level, new ChunkPos(0, 0), -60);
        List<Mob> mobs = new ArrayList<>();
        for (int amplifier = 0; amplifier <= 3; amplifier++) {
            Mob mob = EntityType.DROWNED.create(level);
            // The fourth mob sits at y 70, above the water, and must never be hurt even at
            // amplifier 2.
            mob.setPos(8.5D, amplifier < 3 ? 0.0D : 70.0D, 8.5D);
            mob.addEffect(new MobEffectInstance(ModEquipment.PULMONARY_BAROTRAUMA, 240, Math.min(amplifier, 2), false, true, true));
            level.addFreshEntity(mob);
            mobs.add(mob);
        }
        // At amplifier 0 movement speed is the base 0.1 times 0.88, and attack speed 4.0 times
        // 0.9.
        assertEquals(0.1D * 0.88D, mobs.get(0).getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(4.0D * 0.9D, mobs.get(0).getAttributeValue(Attributes.ATTACK_SPEED), 1e-9);
        List<List<String>> hurts = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        // Health is sampled before and after each tick so that each entry pairs the tick with the
        // damage it dealt.
        for (int tick = 1; tick <= 240; tick++) {
            float[] health = new float[4];
            for (int i = 0; i < 4; i++) health[i] = mobs.get(i).getHealth();
            level.tick();
            for (int i = 0; i < 4; i++) {
                if (mobs.get(i).getHealth() < health[i]) hurts.get(i).add(tick + ":" + Math.round((health[i] - mobs.get(i).getHealth()) * 100));
            }
        }
        // Remaining durations divisible by 100, 80 and 60 ticks.
        assertEquals(List.of(List.of("41:50", "141:50"), List.of("1:85", "81:85", "161:85"), List.of("1:120", "61:120", "121:120", "181:120"), List.of()), hurts);
        // After the 240 ticks the effect has ended and the speed modifier is gone again.
        assertEquals(0.1D, mobs.get(0).getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
    }
}
