// Stand-in for Minecraft's BuiltInRegistries: the game's static registries, filled by the vanilla
// stand-ins and by registration events.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class BuiltInRegistries {
    /**
     * Only seven registries exist here, none with a default entry; in Minecraft the block and item
     * registries default to air and the entity type registry to pig.
     */
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK, "block");
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM, "item");
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>(Registries.MOB_EFFECT, "mob_effect");
    public static final Registry<Attribute> ATTRIBUTE = new Registry<>(Registries.ATTRIBUTE, "attribute");
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE, "entity_type");
    public static final Registry<Feature<?>> FEATURE = new Registry<>(Registries.FEATURE, "worldgen/feature");
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.CREATIVE_MODE_TAB, "creative_mode_tab");
    /** In the order registration events are posted. */
    public static final List<Registry<?>> REGISTRIES = List.of(BLOCK, ITEM, MOB_EFFECT, ATTRIBUTE, ENTITY_TYPE, FEATURE, CREATIVE_MODE_TAB);

    private BuiltInRegistries() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) REGISTRIES.stream().filter(registry -> registry.key() == key).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No built-in registry " + key.location()));
    }
}
