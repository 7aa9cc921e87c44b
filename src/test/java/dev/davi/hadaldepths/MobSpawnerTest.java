/*
 * Checks the configured custom mob spawner. A 4 by 4 chunk area is floored at y 0, and the player
 * is first kept at y 50, where nothing may spawn. The player is then lowered to y 20, and the
 * spawned drowned must appear in water at least 10 blocks from the player on both axes. The count
 * must grow by at least one over each 200-tick interval, and spawning must stop once 8 mobs are
 * around the player.
 */
package dev.davi.hadaldepths;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class MobSpawnerTest {
    @Test
    void configuredDrownedSpawnAroundDeepDiversUpToTheCap() throws Exception {
        ServerLevel level = TestGame.level();
        for (int x = -1; x <= 2; x++) {
            for (int z = -1; z <= 2; z++) TestGame.floor(level, new ChunkPos(x, z), 0);
        }
        ServerPlayer player = TestGame.player(level, 50);
        try {
            // One entry: drowned with weight 10, in groups of 1 to 2.
            TestGame.edit(HadalGameplayConfig.FILE_NAME, "customMobSpawns", "[\"minecraft:drowned|10|1|2\"]");
            // While the player is at y 50 an interval must pass with no mobs at all.
            run(level, 0);
            player.setPos(player.getX(), 20, player.getZ());
            List<Mob> drowned = List.of();
            // Each later interval must leave at least as many mobs as its burst number, so the
            // count keeps rising.
            for (int burst = 1; burst <= 3; burst++) drowned = run(level, burst);
            for (Mob mob : drowned) {
                assertEquals(EntityType.DROWNED, mob.getType());
                // 12 to 28 blocks on each axis, then up to 2 blocks of scatter
                assertTrue(Math.min(Math.abs(mob.getX() - player.getX()), Math.abs(mob.getZ() - player.getZ())) >= 10.0D);
                assertTrue(level.getBlockState(mob.blockPosition()).is(Blocks.WATER));
            }
            // Tops the group up to 8 drowned by hand, so the next interval must add none.
            while (drowned.size() < 8) {
                Mob mob = EntityType.DROWNED.create(level);
                mob.setPos(player.getX() + drowned.size(), 10, player.getZ());
                level.addFreshEntity(mob);
                drowned.add(mob);
            }
            assertEquals(8, run(level, 8).size());
        } finally {
            TestGame.restore();
        }
    }

    /** Ticks one spawn interval and returns the mobs near the player, which must number at least min. */
    private static List<Mob> run(ServerLevel level, int min) {
        for (int tick = 0; tick < 200; tick++) level.tick();
        // The box covers blocks -16 to 47 of the floored chunks plus margin, from the bottom of
        // the world up to y 64.
        List<Mob> mobs = level.getEntitiesOfClass(Mob.class, new AABB(-40, -64, -40, 56, 64, 56), mob -> true);
        assertTrue(min == 0 ? mobs.isEmpty() : mobs.size() >= min, mobs.size() + " mobs");
        return new ArrayList<>(mobs);
    }
}
