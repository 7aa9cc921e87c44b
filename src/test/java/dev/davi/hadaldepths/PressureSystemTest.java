/*
 * Runs the pressure system on several players in one level. Bare, shallow, fully suited,
 * part-suited and creative players, plus divers with cylinders, are ticked for 80 ticks at depth.
 * Damage, action bar text, air and cylinder wear are checked, then each diver is given a stored
 * gas load and moved up at once. One more tick must apply barotrauma at the expected level.
 * Disabling pressure in the config must clear the effect and the stored dive keys.
 */
package dev.davi.hadaldepths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

class PressureSystemTest {
    /**
     * Keys in the player's persistent data that hold the accumulated gas load and the last
     * recorded height.
     */
    private static final String GAS_LOAD = "hadal_depths_dive_gas_load";
    private static final String LAST_Y = "hadal_depths_dive_last_y";

    @Test
    void diveAndFastAscent() throws Exception {
        ServerLevel level = TestGame.level();
        TestGame.floor(level, new ChunkPos(0, 0), -60);
        ServerPlayer bare = TestGame.player(level, -20);
        ServerPlayer shallow = TestGame.player(level, 31);
        // The fully suited and part-suited players also hold a cylinder; the suit helper puts
        // cylinder stacks in the first given number of armour slots.
        ServerPlayer suited = suit(TestGame.player(level, -20, TestGame.cylinder()), 4);
        ServerPlayer partSuited = suit(TestGame.player(level, -20, TestGame.cylinder()), 3);
        ServerPlayer creative = TestGame.player(level, -20);
        creative.setGameMode(GameType.CREATIVE);
        // gas load, blocks risen, expected amplifier: the load plus twice the pressure drop, per 2.25, at most 2
        double[][] ascents = {{0, 10, 0}, {0, 20, 1}, {1.5, 10, 1}, {0, 50, 2}};
        List<ServerPlayer> divers = new ArrayList<>();
        // One diver per ascent case, each with a cylinder, all starting at y -20.
        for (double[] ignored : ascents) divers.add(TestGame.player(level, -20, TestGame.cylinder()));
        List<Integer> hurtTicks = new ArrayList<>();
        float health = bare.getHealth();
        for (int tick = 1; tick <= 80; tick++) {
            level.tick();
            if (bare.getHealth() < health) hurtTicks.add(tick);
            if (tick == 40) {
                // Damage per hit is 0.75 plus 0.45 for each atmosphere above 4; at the 9 atm shown
                // that is 0.75 + 5 × 0.45 = 3.0.
                assertEquals(0.75D + (PressureSystem.pressureAt(level, bare.getEyeY()) - 4.0D) * 0.45D, health - bare.getHealth(), 1e-5);
                assertEquals("Pressure: 9.0 atm", bare.getActionBarMessage().getString());
                // A diver's action bar adds the cylinder's remaining seconds after the pressure.
                assertEquals("Pressure: 9.0 atm | Oxygen: 358s", divers.get(0).getActionBarMessage().getString());
            }
            health = bare.getHealth();
        }
        // The bare player is hurt only on ticks 40 and 80, so pressure damage comes every 40
        // ticks.
        assertEquals(List.of(40, 80), hurtTicks);
        assertEquals(20.0F, shallow.getHealth());
        // Without a cylinder air falls from 300 to 220 over 80 ticks, while the diver keeps 300
        // and the cylinder takes 40 damage instead.
        assertEquals(220, bare.getAirSupply());
        assertEquals(300, divers.get(0).getAirSupply());
        assertEquals(40, divers.get(0).getInventory().getItem(0).getDamageValue());
        // A full suit blocks pressure damage, three pieces do not, and creative mode takes none.
        assertEquals(20.0F, suited.getHealth());
        assertTrue(partSuited.getHealth() < 20.0F);
        assertEquals(20.0F, creative.getHealth());

        // Presets each diver's gas load and moves it straight up, so the next tick measures a
        // sudden ascent.
        for (int i = 0; i < ascents.length; i++) {
            divers.get(i).getPersistentData().putDouble(GAS_LOAD, ascents[i][0]);
            rise(divers.get(i), ascents[i][1]);
        }
        for (ServerPlayer player : List.of(suited, partSuited, creative)) rise(player, 50);
        level.tick();
        for (int i = 0; i < ascents.length; i++) {
            // 10 blocks is a 1 atm drop: 0 + 2 = 2, divided by 2.25, gives 0. Twenty blocks gives
            // 4/2.25, so 1. A load of 1.5 with 10 blocks gives 3.5/2.25, so 1. Fifty blocks gives
            // 10/2.25, capped at 2.
            assertEquals((int) ascents[i][2], divers.get(i).getEffect(ModEquipment.PULMONARY_BAROTRAUMA).getAmplifier(), "ascent " + i);
        }
        // Blindness lasts 600 seconds, that is 12000 ticks.
        assertEquals(600 * 20, divers.get(0).getEffect(MobEffects.BLINDNESS).getDuration());
        assertEquals("You ascended too fast: pulmonary barotrauma!", divers.get(0).getChatMessages().get(0).getString());
        assertTrue(partSuited.hasEffect(ModEquipment.PULMONARY_BAROTRAUMA));
        assertFalse(suited.hasEffect(ModEquipment.PULMONARY_BAROTRAUMA));
        // Creative players are skipped entirely, so not even a last height is stored for them.
        assertFalse(creative.hasEffect(ModEquipment.PULMONARY_BAROTRAUMA) || creative.getPersistentData().contains(LAST_Y));

        try {
            // With pressure disabled, one tick must remove the effect and both stored keys; the
            // finally block restores the config for other tests.
            TestGame.edit(HadalGameplayConfig.FILE_NAME, "pressureEnabled", "false");
            level.tick();
            assertNull(divers.get(0).getEffect(ModEquipment.PULMONARY_BAROTRAUMA));
            assertFalse(divers.get(0).getPersistentData().contains(LAST_Y) || divers.get(0).getPersistentData().contains(GAS_LOAD));
        } finally {
            TestGame.restore();
        }
    }

    private static ServerPlayer suit(ServerPlayer player, int pieces) {
        for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET).subList(0, pieces)) {
            player.setItemSlot(slot, TestGame.cylinder());
        }
        return player;
    }

    private static void rise(ServerPlayer player, double blocks) {
        player.setPos(player.getX(), player.getY() + blocks, player.getZ());
    }
}
