// Stand-in for Minecraft's LivingEntity: equipment by slot, a sneaking flag and the sounds played.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;

public class LivingEntity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final List<SoundEvent> sounds = new ArrayList<>();
    private boolean sneaking;

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack m_21206_() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    /** The four worn armor slots, feet first. */
    public Iterable<ItemStack> m_6168_() {
        return Stream.of(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD)
                .map(this::getItemBySlot).toList();
    }

    public boolean m_6144_() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /**
     * Only records the sound for getSounds, where Minecraft would play it at the entity's
     * position.
     */
    public void m_216990_(SoundEvent sound) {
        sounds.add(sound);
    }

    public List<SoundEvent> getSounds() {
        return sounds;
    }
}
