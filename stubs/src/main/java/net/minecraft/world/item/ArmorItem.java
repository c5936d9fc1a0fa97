// Stand-in for Minecraft's ArmorItem: an item with an armor type and a defense value.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    private final Type type;
    private final int defense;

    /**
     * Defense is given directly, where Minecraft derives it from an armor material.
     */
    public ArmorItem(Type type, int defense) {
        this.type = type;
        this.defense = defense;
    }

    public Type m_266204_() {
        return type;
    }

    public int m_40404_() {
        return defense;
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) {
            this.slot = slot;
        }

        public EquipmentSlot m_266308_() {
            return slot;
        }
    }
}
