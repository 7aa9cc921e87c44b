// Stand-in for Minecraft's Camera: follows an entity, sits at its eyes and knows the fluid it is in.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

public class Camera {
    @Nullable
    private Entity entity;
    private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);
    private FogType fluid = FogType.NONE;

    public void setup(Entity entity) {
        this.entity = entity;
        position = new Vec3(entity.getX(), entity.getEyeY(), entity.getZ());
        // Only water is checked, at the block holding the eye point; Minecraft's Camera also
        // reports lava and powder snow.
        fluid = entity.level().getFluidState(BlockPos.containing(position)).is(FluidTags.WATER) ? FogType.WATER : FogType.NONE;
    }

    @Nullable
    public Entity getEntity() {
        return entity;
    }

    public Vec3 getPosition() {
        return position;
    }

    public FogType getFluidInCamera() {
        return fluid;
    }
}
