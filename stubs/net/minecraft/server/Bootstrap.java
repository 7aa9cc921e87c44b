// Stand-in for Minecraft's Bootstrap: registers the vanilla entries the stand-ins define.
package net.minecraft.server;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private Bootstrap() {
    }

    public static void bootStrap() {
        for (Object vanilla : new Object[] {Blocks.AIR, EntityType.PLAYER, MobEffects.BLINDNESS, Attributes.MOVEMENT_SPEED,
                CreativeModeTabs.INGREDIENTS}) {
            // Only touches these classes so that their static fields register. Minecraft's
            // bootstrap does far more.
            vanilla.getClass();
        }
    }
}
