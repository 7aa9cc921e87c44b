// Stand-in for Minecraft's DamageSources: the damage kinds the mod deals.
package net.minecraft.world.damagesource;

public class DamageSources {
    private static final DamageSource DROWN = new DamageSource("drown");

    public DamageSource drown() {
        return DROWN;
    }
}
