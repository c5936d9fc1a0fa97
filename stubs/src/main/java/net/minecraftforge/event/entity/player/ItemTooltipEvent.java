// Stand-in for Forge's ItemTooltipEvent: the tooltip lines of a stack.
package net.minecraftforge.event.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class ItemTooltipEvent {
    private final ItemStack stack;
    /**
     * Starts empty, where Forge's event carries the stack's existing tooltip, name first.
     */
    private final List<Component> toolTip = new ArrayList<>();

    public ItemTooltipEvent(ItemStack stack) {
        this.stack = stack;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public List<Component> getToolTip() {
        return toolTip;
    }
}
