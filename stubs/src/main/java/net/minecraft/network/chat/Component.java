// Stand-in for Minecraft's Component: a translatable text read from the loaded language.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public interface Component {
    /** Translation keys to texts; the mod loader fills it from the mod's language file. */
    Map<String, String> LANGUAGE = new HashMap<>();

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(key, args);
    }

    String getString();
}
