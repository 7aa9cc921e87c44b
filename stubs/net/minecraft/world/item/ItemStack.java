// Stand-in for Minecraft's ItemStack: a count of one item, with damage for damageable items.
package net.minecraft.world.item;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    @Nullable
    private final Item item;
    private int count;
    private int damage;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        return item;
    }

    public boolean is(TagKey<Item> tag) {
        ResourceLocation id = isEmpty() ? null : BuiltInRegistries.ITEM.getKey(item);
        return id != null && BuiltInRegistries.ITEM.isInTag(tag, id);
    }

    public boolean is(Holder<Item> holder) {
        return !isEmpty() && holder.value() == item;
    }

    public int getMaxDamage() {
        return isEmpty() ? 0 : item.maxDamage;
    }

    public int getDamageValue() {
        return damage;
    }

    /** Adds damage; a stack that reaches its maximum loses one item and onBreak is told. */
    public void hurtAndBreak(int amount, ServerLevel level, @Nullable LivingEntity entity, Consumer<Item> onBreak) {
        // The level and entity are ignored, so unlike Minecraft no enchantment lessens the damage
        // and a creative-mode entity still wears the stack down.
        if (getMaxDamage() <= 0) return;
        damage += amount;
        if (damage >= getMaxDamage()) {
            Item broken = item;
            count--;
            damage = 0;
            onBreak.accept(broken);
        }
    }

    @Override
    public String toString() {
        return count + " " + (isEmpty() ? "air" : BuiltInRegistries.ITEM.getKey(item));
    }
}
