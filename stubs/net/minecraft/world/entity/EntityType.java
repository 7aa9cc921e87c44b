// Stand-in for Minecraft's EntityType: how to create an entity, its size and eye height, and whether
// it spawns in water; the vanilla types the example host uses are registered under their ids.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F, 1.62F, false);
    public static final EntityType<Mob> DROWNED = register("drowned", Mob::new, 0.6F, 1.95F, 1.74F, true);

    private final BiFunction<EntityType<T>, Level, T> factory;
    final float width;
    final float height;
    final float eyeHeight;
    final boolean spawnsInWater;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory, float width, float height, float eyeHeight, boolean spawnsInWater) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
        this.spawnsInWater = spawnsInWater;
    }

    private static <T extends Entity> EntityType<T> register(String name, BiFunction<EntityType<T>, Level, T> factory,
                                                             float width, float height, float eyeHeight, boolean spawnsInWater) {
        EntityType<T> type = new EntityType<>(factory, width, height, eyeHeight, spawnsInWater);
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(name), type);
        return type;
    }

    /** Null for types that are not created by id, such as players. */
    public T create(Level level) {
        return factory == null ? null : factory.apply(this, level);
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }
}
