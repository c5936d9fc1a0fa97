// Stand-in for Minecraft's ItemStack: an item, a count and an optional tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    public Item m_41720_() {
        return item;
    }

    public void m_41774_(int amount) {
        count -= amount;
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public boolean m_204117_(TagKey<Item> key) {
        return item != null && item.tags.contains(key);
    }

    /** Writes the registry id, count and tag into the given compound. */
    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128365_("id", ForgeRegistries.ITEMS.getKey(item));
        out.m_128365_("Count", count);
        if (tag != null) {
            out.m_128365_("tag", tag);
        }
        return out;
    }

    /** Reads a saved stack back; an id that is not registered gives the shared empty stack. */
    public static ItemStack m_41712_(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.getValue((ResourceLocation) in.get("id"));
        if (item == null) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, (Integer) in.get("Count"));
        stack.tag = in.m_128441_("tag") ? in.m_128469_("tag") : null;
        return stack;
    }
}
