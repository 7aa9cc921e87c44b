// Stand-in for Minecraft's Component: literal or translated text. Translations come from every
// assets/<namespace>/lang/en_us.json on the class path; an unknown key prints as the key.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Component {
    private static Map<String, String> language;
    private final String text;
    private final String key;
    private final Object[] args;

    private Component(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null, new Object[0]);
    }

    public static Component empty() {
        return literal("");
    }

    public static Component translatable(String key, Object... args) {
        return new Component(null, key, args);
    }

    public String getString() {
        if (key == null) return text;
        String pattern = language().getOrDefault(key, key);
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component component ? component.getString() : String.valueOf(args[i]);
        }
        // Java formatting applies, so a pattern needing more arguments than given throws;
        // Minecraft accepts only %s, %n$s and %% and shows a malformed pattern as plain text.
        return String.format(pattern, shown);
    }

    @Override
    public String toString() {
        return getString();
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            // Vanilla texts of the keys this program uses.
            language.putAll(Map.of("gui.done", "Done", "gui.cancel", "Cancel", "options.on", "ON", "options.off", "OFF",
                    "menu.game", "Game Menu"));
            try {
                for (URL root : Collections.list(Component.class.getClassLoader().getResources("assets"))) {
                    // Only folders on the class path are read, not jars, and only en_us; Minecraft
                    // reads the chosen language from every resource pack.
                    if (!"file".equals(root.getProtocol())) continue;
                    File[] namespaces = new File(root.toURI()).listFiles();
                    for (File namespace : namespaces == null ? new File[0] : namespaces) {
                        File file = new File(namespace, "lang/en_us.json");
                        if (!file.isFile()) continue;
                        try (InputStream stream = file.toURI().toURL().openStream()) {
                            JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject()
                                    .entrySet().forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
                        }
                    }
                }
            } catch (IOException | URISyntaxException failure) {
                throw new IllegalStateException(failure);
            }
        }
        return language;
    }
}
