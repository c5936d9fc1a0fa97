// Stand-in for Minecraft's MutableComponent: a translatable text. Nothing here draws colours, so none is kept.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String key;
    private final Object[] args;

    MutableComponent(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting style) {
        return this;
    }

    @Override
    public String getString() {
        // With no language loaded the key itself shows, as in the game.
        return String.format(LANGUAGE.getOrDefault(key, key), args);
    }
}
