// Stand-in for Minecraft's Attributes: the attributes the mod modifies, with a player's base values.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Attributes {
    public static final Holder<Attribute> MOVEMENT_SPEED = register("movement_speed", 0.1D);
    public static final Holder<Attribute> ATTACK_SPEED = register("attack_speed", 4.0D);

    private Attributes() {
    }

    private static Holder<Attribute> register(String name, double base) {
        return BuiltInRegistries.ATTRIBUTE.register(ResourceLocation.withDefaultNamespace(name), new Attribute(base));
    }
}
