// Stand-in for NeoForge's DeferredHolder: a Holder bound when its DeferredRegister registers; get()
// fails before that.
package net.neoforged.neoforge.registries;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R> {
    private final ResourceKey<R> key;
    private Holder<R> bound;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    /**
     * Bound only by DeferredRegister here; NeoForge's holder can also look itself up in the
     * registry.
     */
    void bind(Holder<R> holder) {
        this.bound = holder;
    }

    @SuppressWarnings("unchecked")
    public T get() {
        if (bound == null) throw new NullPointerException("Registry object not present: " + key.location());
        return (T) bound.value();
    }

    @Override
    public R value() {
        return get();
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    @Override
    public boolean is(TagKey<R> tag) {
        get();
        return bound.is(tag);
    }
}
