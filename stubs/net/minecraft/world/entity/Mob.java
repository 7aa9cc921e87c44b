// Stand-in for Minecraft's Mob: a spawnable creature with natural spawn checks.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** Water mobs need water where they stand; others need solid ground below and no water. */
    public boolean checkSpawnRules(Level level, MobSpawnType reason) {
        if (getType().spawnsInWater) return level.getFluidState(blockPosition()).water();
        return level.getFluidState(blockPosition()).isEmpty() && level.getBlockState(blockPosition().below()).blocksMotion();
    }

    /** No living entity may already stand in the mob's box. */
    public boolean checkSpawnObstruction(ServerLevel level) {
        return level.getEntitiesOfClass(LivingEntity.class, getBoundingBox(), other -> other != this).isEmpty();
    }

    @Nullable
    public Object finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable Object spawnData) {
        return spawnData;
    }
}
