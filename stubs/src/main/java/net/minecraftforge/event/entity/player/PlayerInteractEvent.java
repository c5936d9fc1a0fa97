// Stand-in for Forge's PlayerInteractEvent: only the use of a held item.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class PlayerInteractEvent {
    private PlayerInteractEvent() {
    }

    public static class RightClickItem {
        private final Player player;
        private final ItemStack stack;

        /**
         * Takes the stack directly; Forge reads it from the player's hand.
         */
        public RightClickItem(Player player, ItemStack stack) {
            this.player = player;
            this.stack = stack;
        }

        public Player getEntity() {
            return player;
        }

        public ItemStack getItemStack() {
            return stack;
        }
    }
}
