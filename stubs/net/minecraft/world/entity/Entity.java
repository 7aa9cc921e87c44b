// Stand-in for Minecraft's Entity: position, eye height, water at the eyes, persistent data.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class Entity {
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();
    private static int nextId;
    public int tickCount;
    private final EntityType<?> type;
    private final int id = ++nextId;
    private final RandomSource random;
    private final CompoundTag persistentData = new CompoundTag();
    private final Level level;
    private double x;
    private double y;
    private double z;
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // Seeded from the id, so runs repeat. Minecraft's entities use an unseeded source.
        this.random = RandomSource.create(id);
    }

    public Level level() {
        return level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public RandomSource getRandom() {
        return random;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public DamageSources damageSources() {
        return DAMAGE_SOURCES;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void moveTo(BlockPos pos, float yRot, float xRot) {
        // Rotations are ignored here, unlike Minecraft, which also sets them.
        setPos(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double getEyeY() {
        return y + type.eyeHeight;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public AABB getBoundingBox() {
        double half = type.width / 2.0D;
        return new AABB(x - half, y, z - half, x + half, y + type.height, z + half);
    }

    public boolean isUnderWater() {
        return level.getFluidState(BlockPos.containing(x, getEyeY(), z)).is(FluidTags.WATER);
    }

    public boolean isSpectator() {
        return false;
    }

    public void tick() {
        tickCount++;
    }

    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    public boolean isRemoved() {
        return removed;
    }
}
