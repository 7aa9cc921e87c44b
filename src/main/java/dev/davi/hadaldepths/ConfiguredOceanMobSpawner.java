/*
 * On each server player tick, occasionally spawns a group of a configured mob type near a player
 * who is deep underwater in an ocean column. A chain of early returns (spectator, empty list,
 * staggered interval, depth and biome, nearby cap) runs before a weighted definition is picked. A
 * water position is then searched, and each member is spawned under the natural-spawn checks.
 */
package dev.davi.hadaldepths;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Adds configurable custom entity bursts in deep ocean water. */
@EventBusSubscriber(modid = "hadal_depths")
public final class ConfiguredOceanMobSpawner {
    private ConfiguredOceanMobSpawner() {
    }

    @SubscribeEvent
    public static void playerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.isSpectator()) {
            return;
        }

        HadalGameplayConfig.Settings settings = HadalGameplayConfig.settings();
        List<HadalGameplayConfig.MobSpawnDefinition> definitions = settings.customMobSpawns();
        if (definitions.isEmpty()) {
            return;
        }

        ServerLevel level = player.serverLevel();
        // Adding the entity id staggers players across ticks; with an interval of 200, id 5 fires
        // when the game time mod 200 is 195.
        if ((level.getGameTime() + player.getId()) % settings.customMobSpawnIntervalTicks() != 0L) {
            return;
        }

        // With sea level 63 and a minimum depth of 20, the player must be at y 42 or lower.
        if (!isDeepOcean(player, settings.customMobMinimumDepthBlocks())) {
            return;
        }

        // The cap counts every configured type together within 32 blocks; ids missing from the
        // registry are skipped.
        Set<EntityType<?>> configuredTypes = new HashSet<>();
        for (HadalGameplayConfig.MobSpawnDefinition definition : definitions) {
            BuiltInRegistries.ENTITY_TYPE.getOptional(definition.entityId()).ifPresent(configuredTypes::add);
        }

        int nearby = level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(32.0D),
                mob -> configuredTypes.contains(mob.getType())).size();
        if (nearby >= settings.customMobNearbyCap()) {
            return;
        }

        HadalGameplayConfig.MobSpawnDefinition definition = choose(definitions, player);
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getOptional(definition.entityId()).orElse(null);
        if (type == null) {
            return;
        }

        // Uniform in minGroup..maxGroup inclusive.
        int groupSize = definition.minGroup()
                + player.getRandom().nextInt(definition.maxGroup() - definition.minGroup() + 1);
        BlockPos center = findSpawnPosition(player, settings.customMobMinimumDepthBlocks());
        if (center == null) {
            return;
        }

        // Each member is jittered ±2 on x and z and ±1 on y and checked on its own, so fewer than
        // groupSize may appear.
        for (int index = 0; index < groupSize; index++) {
            BlockPos pos = center.offset(
                    player.getRandom().nextInt(5) - 2,
                    player.getRandom().nextInt(3) - 1,
                    player.getRandom().nextInt(5) - 2);
            spawnOne(level, type, pos);
        }
    }

    private static boolean isDeepOcean(ServerPlayer player, int minimumDepth) {
        ServerLevel level = player.serverLevel();
        BlockPos pos = player.blockPosition();
        return player.isUnderWater()
                && pos.getY() <= level.getSeaLevel() - 1 - minimumDepth
                && OceanBiomeMatcher.isOceanColumn(level, pos);
    }

    private static HadalGameplayConfig.MobSpawnDefinition choose(
            List<HadalGameplayConfig.MobSpawnDefinition> definitions,
            ServerPlayer player) {
        // Weighted pick: weights 3 and 1 give nextInt(4), where 0..2 selects the first and 3 the
        // second.
        int totalWeight = definitions.stream().mapToInt(HadalGameplayConfig.MobSpawnDefinition::weight).sum();
        int remaining = player.getRandom().nextInt(totalWeight);
        for (HadalGameplayConfig.MobSpawnDefinition definition : definitions) {
            remaining -= definition.weight();
            if (remaining < 0) {
                return definition;
            }
        }
        // Reached only if the loop does not return.
        return definitions.get(definitions.size() - 1);
    }

    private static BlockPos findSpawnPosition(ServerPlayer player, int minimumDepthBelowSurface) {
        ServerLevel level = player.serverLevel();
        // Up to 10 tries; the candidate and the block above must both be water in an ocean column,
        // otherwise null ends the attempt.
        for (int attempt = 0; attempt < 10; attempt++) {
            int dx = randomDistance(player);
            int dz = randomDistance(player);
            int y = player.blockPosition().getY() + player.getRandom().nextInt(13) - 6;
            // The player's ±6 offset is capped so the spawn stays at least the minimum depth below
            // the surface.
            y = Math.min(y, level.getSeaLevel() - 1 - minimumDepthBelowSurface);
            BlockPos candidate = new BlockPos(
                    player.blockPosition().getX() + dx,
                    y,
                    player.blockPosition().getZ() + dz);
            if (level.getFluidState(candidate).is(FluidTags.WATER)
                    && level.getFluidState(candidate.above()).is(FluidTags.WATER)
                    && OceanBiomeMatcher.isOceanColumn(level, candidate)) {
                return candidate;
            }
        }
        return null;
    }

    private static int randomDistance(ServerPlayer player) {
        // 12..28 blocks on each axis, with a random sign.
        int distance = 12 + player.getRandom().nextInt(17);
        return player.getRandom().nextBoolean() ? distance : -distance;
    }

    private static void spawnOne(ServerLevel level, EntityType<?> type, BlockPos pos) {
        Entity entity = type.create(level);
        // Types that do not create a Mob are ignored.
        if (!(entity instanceof Mob mob)) {
            return;
        }

        mob.moveTo(pos, level.random.nextFloat() * 360.0F, 0.0F);
        // A rejected mob is discarded before it is ever added to the level.
        if (!mob.checkSpawnRules(level, MobSpawnType.NATURAL) || !mob.checkSpawnObstruction(level)
                || !level.noCollision(mob)) {
            mob.discard();
            return;
        }

        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.NATURAL, null);
        level.addFreshEntityWithPassengers(mob);
    }
}
