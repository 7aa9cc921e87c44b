// Stand-in for Minecraft's registries: ids mapped to values, with tags from built-in members and the
// data/<namespace>/tags/<folder>/<path>.json files on the class path.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final String tagFolder;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<ResourceLocation>> builtInTags = new HashMap<>();
    private final Map<TagKey<T>, Set<ResourceLocation>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, String tagFolder) {
        this.key = key;
        this.tagFolder = tagFolder;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * Registration is accepted at any time here; Minecraft's registries refuse it once frozen.
     */
    public synchronized Holder.Reference<T> register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        Holder.Reference<T> holder = new Holder.Reference<>(this, ResourceKey.create(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        return holder;
    }

    /** Adds the vanilla members of a tag that no data file of this program holds. */
    public void addToTag(TagKey<T> tag, ResourceLocation... ids) {
        builtInTags.computeIfAbsent(tag, t -> new HashSet<>()).addAll(Set.of(ids));
    }

    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id)).map(Holder.Reference::value);
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> entry) {
        return Optional.ofNullable(byId.get(entry.location()));
    }

    @Nullable
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        // An unregistered value gives null in every registry here; Minecraft's block, item and
        // entity type registries return their default id instead.
        return holder == null ? null : holder.key().location();
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }

    public synchronized boolean isInTag(TagKey<T> tag, ResourceLocation id) {
        return tags.computeIfAbsent(tag, this::loadTag).contains(id);
    }

    private Set<ResourceLocation> loadTag(TagKey<T> tag) {
        Set<ResourceLocation> members = new HashSet<>(builtInTags.getOrDefault(tag, Set.of()));
        String file = "data/" + tag.location().getNamespace() + "/tags/" + tagFolder + "/" + tag.location().getPath() + ".json";
        try {
            Enumeration<URL> files = Registry.class.getClassLoader().getResources(file);
            while (files.hasMoreElements()) {
                try (InputStreamReader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    var json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) members.clear();
                    for (JsonElement value : json.getAsJsonArray("values")) {
                        String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                        if (entry.startsWith("#")) {
                            members.addAll(loadTag(TagKey.create(key, ResourceLocation.parse(entry.substring(1)))));
                        } else {
                            // Ids are added whether they are registered or not, and an entry's
                            // "required" flag is ignored; Minecraft skips missing optional entries
                            // and fails the tag on a missing required one.
                            members.add(ResourceLocation.parse(entry));
                        }
                    }
                }
            }
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
        return members;
    }
}
