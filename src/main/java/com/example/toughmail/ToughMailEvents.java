/*
 * Lets a player line one armor piece with another, stores the lining on the target stack, and
 * turns that lining into attribute bonuses and impact damage reduction. Using the target armor
 * with a mail-source piece for the same slot in the offhand writes the offhand stack into a
 * compound tag under reinforcedChain and takes one from the offhand; sneaking with an empty
 * offhand moves the lining back out. The attribute, hurt and tooltip handlers all read that tag
 * through hasReinforcedMail and getEmbeddedMailStack. Mail sources and blacklisted targets come
 * from item tags or from ToughMailConfig.
 */
package com.example.toughmail;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = ToughMail.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ToughMailEvents {
    /**
     * Key on the target armor's tag that holds the saved lining stack; embedding, removal and
     * every read use it.
     */
    private static final String REINFORCED_CHAIN = "reinforcedChain";
    /**
     * Bonuses scale with the lining's defense value: half of it is added as armor and all of it as
     * toughness.
     */
    private static final double ARMOR_BONUS_FACTOR = 0.5D;
    private static final double TOUGHNESS_BONUS_FACTOR = 1.0D;
    /**
     * Flat damage reduction for each lined piece found on an entity when it takes impact damage.
     */
    private static final double IMPACT_RESISTANCE_PER_LINED_PIECE = 0.5D;

    private static final TagKey<Item> MAIL_SOURCES =
            ItemTags.create(new ResourceLocation(ToughMail.MODID, "mail_sources"));
    /**
     * Tag under another namespace, accepted as a mail source alongside the mod's own tag.
     */
    private static final TagKey<Item> LEGACY_MAIL_SOURCES =
            ItemTags.create(new ResourceLocation("chainmailed", "chainmail_sources"));
    private static final TagKey<Item> TARGET_BLACKLIST =
            ItemTags.create(new ResourceLocation(ToughMail.MODID, "mail_targets_blacklist"));

    /**
     * Fixed ids per slot, so the modifier built for a given slot always carries the same id.
     */
    private static final UUID MAIL_ARMOR_HELMET_UUID = UUID.fromString("0E91E945-3B24-47F5-A167-02E5E18E0901");
    private static final UUID MAIL_ARMOR_CHEST_UUID = UUID.fromString("C065FA0D-8476-43C2-A0E9-A45B0520D3F7");
    private static final UUID MAIL_ARMOR_LEGS_UUID = UUID.fromString("F0EA5DD6-599B-44FA-91A8-92F9E8CF4C8F");
    private static final UUID MAIL_ARMOR_FEET_UUID = UUID.fromString("1D751887-CAD2-406C-BB01-5EBD3F9CC3A6");

    private static final UUID MAIL_TOUGHNESS_HELMET_UUID = UUID.fromString("6B662471-6DB9-47B7-8D0B-04D29292E7D1");
    private static final UUID MAIL_TOUGHNESS_CHEST_UUID = UUID.fromString("19717155-C493-44B3-B8D4-37982B8B27D6");
    private static final UUID MAIL_TOUGHNESS_LEGS_UUID = UUID.fromString("4D40D9EE-510D-4F4E-B64A-E2E7F3D0A1AE");
    private static final UUID MAIL_TOUGHNESS_FEET_UUID = UUID.fromString("88562E17-EAE6-40D8-BE26-3E5563A7B44E");

    private ToughMailEvents() {
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        ItemStack armor = event.getItemStack();
        // Nothing to do unless the used item is a non-empty armor piece.
        if (armor == null || armor.m_41619_()) {
            return;
        }

        if (!(armor.m_41720_() instanceof ArmorItem targetArmor)) {
            return;
        }

        Player player = event.getEntity();
        ItemStack offhand = player.m_21206_();

        // Sneak-using lined armor with an empty offhand takes the lining back out.
        if (player.m_6144_() && hasReinforcedMail(armor) && (offhand == null || offhand.m_41619_())) {
            ItemStack returned = getEmbeddedMailStack(armor);
            if (!returned.m_41619_()) {
                // The lining goes into the offhand that was just checked to be empty, and the key
                // is removed from the armor only after that.
                player.m_8061_(EquipmentSlot.OFFHAND, returned);
                armor.m_41784_().m_128473_(REINFORCED_CHAIN);
                player.m_216990_(SoundEvents.f_11671_);
            }
            // Returns whether or not anything came out, so a sneak-use on lined armor never
            // reaches the embedding checks below.
            return;
        }

        if (offhand == null || offhand.m_41619_()) {
            return;
        }

        if (!(offhand.m_41720_() instanceof ArmorItem sourceArmor)) {
            return;
        }
        // Checks run in order: the offhand must be a mail source, the target must not itself be
        // one, must not already be lined, and must not be blacklisted.
        if (!isMailSource(offhand)) {
            return;
        }
        if (isMailSource(armor)) {
            return;
        }
        if (hasReinforcedMail(armor)) {
            return;
        }
        if (isTargetBlacklisted(armor)) {
            return;
        }
        // Both pieces must map to the same equipment slot, so a chestplate-slot source only lines
        // a chestplate-slot target.
        if (sourceArmor.m_266204_().m_266308_() != targetArmor.m_266204_().m_266308_()) {
            return;
        }

        CompoundTag embedded = new CompoundTag();
        // The offhand stack is saved into a fresh tag and stored on the target before the offhand
        // is reduced by one, so the saved copy records the stack as it was before the shrink.
        offhand.m_41739_(embedded);
        armor.m_41784_().m_128365_(REINFORCED_CHAIN, embedded);
        offhand.m_41774_(1);
        player.m_216990_(SoundEvents.f_12471_);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onItemAttribute(ItemAttributeModifierEvent event) {
        ItemStack armor = event.getItemStack();
        if (armor == null || armor.m_41619_()) {
            return;
        }

        if (!(armor.m_41720_() instanceof ArmorItem armorItem)) {
            return;
        }
        // Adding the bonus only when the event's slot is the armor's own slot limits it to the
        // piece being worn where it belongs.
        if (event.getSlotType() != armorItem.m_266204_().m_266308_()) {
            return;
        }
        if (!hasReinforcedMail(armor)) {
            return;
        }

        // Example: a lining whose ArmorItem reports defense 5 gives 2.5 extra armor and 5 extra
        // toughness; a non-armor or zero-defense lining adds nothing.
        double defense = getEmbeddedMailDefense(armor);
        if (defense <= 0.0D) {
            return;
        }

        double armorBonus = defense * ARMOR_BONUS_FACTOR;
        double toughnessBonus = defense * TOUGHNESS_BONUS_FACTOR;
        // Both modifiers are additions whose ids are chosen from the armor's type, so each slot's
        // lining yields its own pair of modifiers.
        event.addModifier(Attributes.f_22284_, new AttributeModifier(
                armorUuid(armorItem.m_266204_()),
                "Embedded mail armor",
                armorBonus,
                AttributeModifier.Operation.ADDITION
        ));
        event.addModifier(Attributes.f_22285_, new AttributeModifier(
                toughnessUuid(armorItem.m_266204_()),
                "Embedded mail toughness",
                toughnessBonus,
                AttributeModifier.Operation.ADDITION
        ));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        float amount = event.getAmount();
        // Damage of one point or less is left alone, since the result is floored at one anyway.
        if (entity == null || amount <= 1.0F) {
            return;
        }

        if (!isImpactDamage(event)) {
            return;
        }

        // Example: four lined pieces give 2.0 resistance, so a hit of 6 becomes 4 and a hit of 2.5
        // becomes 1.
        double resistance = getImpactResistance(entity);
        if (resistance <= 0.0D) {
            return;
        }

        // Reduction never brings the damage below one point.
        event.setAmount((float) Math.max(amount - resistance, 1.0D));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack == null || stack.m_41619_()) {
            return;
        }
        // Any stack holding a readable lining gets these lines, whether or not it is worn.
        if (!hasReinforcedMail(stack)) {
            return;
        }

        double defense = getEmbeddedMailDefense(stack);
        if (defense <= 0.0D) {
            return;
        }

        double armorBonus = defense * ARMOR_BONUS_FACTOR;
        double toughnessBonus = defense * TOUGHNESS_BONUS_FACTOR;
        event.getToolTip().add(Component.m_237110_(
                "tooltip.toughmail.mail_armor",
                format(armorBonus)
        ).m_130940_(ChatFormatting.GRAY));
        event.getToolTip().add(Component.m_237110_(
                "tooltip.toughmail.mail_toughness",
                format(toughnessBonus)
        ).m_130940_(ChatFormatting.GRAY));
        // Shows the per-piece constant, not the total the wearer currently has.
        event.getToolTip().add(Component.m_237110_(
                "tooltip.toughmail.impact_resistance",
                format(IMPACT_RESISTANCE_PER_LINED_PIECE)
        ).m_130940_(ChatFormatting.GRAY));
    }

    private static boolean isImpactDamage(LivingHurtEvent event) {
        // Only these three damage types count as impact; all other damage passes through
        // unchanged.
        return event.getSource().m_276093_(DamageTypes.f_268566_)
                || event.getSource().m_276093_(DamageTypes.f_268464_)
                || event.getSource().m_276093_(DamageTypes.f_268433_);
    }

    private static double getImpactResistance(LivingEntity entity) {
        double resistance = 0.0D;
        // Each lined stack returned by m_6168_ adds the same amount, whatever its lining's
        // defense.
        for (ItemStack stack : entity.m_6168_()) {
            if (stack == null || stack.m_41619_()) {
                continue;
            }
            if (hasReinforcedMail(stack)) {
                resistance += IMPACT_RESISTANCE_PER_LINED_PIECE;
            }
        }
        return resistance;
    }

    private static boolean isMailSource(ItemStack stack) {
        String itemId = itemId(stack);
        // An item qualifies by the mod's tag, the legacy tag, or its registry id in the config
        // list; an item without a registry key can only match by tag.
        return stack.m_204117_(MAIL_SOURCES)
                || stack.m_204117_(LEGACY_MAIL_SOURCES)
                || (itemId != null && ToughMailConfig.isConfiguredMailSource(itemId));
    }

    private static boolean isTargetBlacklisted(ItemStack stack) {
        String itemId = itemId(stack);
        return stack.m_204117_(TARGET_BLACKLIST)
                || (itemId != null && ToughMailConfig.isConfiguredTargetBlacklisted(itemId));
    }

    private static String itemId(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return null;
        }

        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Registry id as namespace:path text, the same form the config lists use.
        return key == null ? null : key.toString();
    }

    private static boolean hasReinforcedMail(ItemStack armor) {
        CompoundTag tag = armor.m_41783_();
        if (tag == null || !tag.m_128441_(REINFORCED_CHAIN)) {
            return false;
        }

        // A key whose saved stack decodes as empty counts as unlined, so it gives no bonus and
        // does not block a new lining.
        ItemStack mail = ItemStack.m_41712_(tag.m_128469_(REINFORCED_CHAIN));
        return mail != null && !mail.m_41619_();
    }

    private static ItemStack getEmbeddedMailStack(ItemStack armor) {
        CompoundTag tag = armor.m_41783_();
        if (tag == null || !tag.m_128441_(REINFORCED_CHAIN)) {
            return ItemStack.f_41583_;
        }

        ItemStack mail = ItemStack.m_41712_(tag.m_128469_(REINFORCED_CHAIN));
        // Never returns null, so callers can test the result for emptiness directly.
        return mail == null ? ItemStack.f_41583_ : mail;
    }

    private static double getEmbeddedMailDefense(ItemStack armor) {
        ItemStack mail = getEmbeddedMailStack(armor);
        if (mail.m_41619_()) {
            return 0.0D;
        }

        if (mail.m_41720_() instanceof ArmorItem armorItem) {
            // Negative defense is clamped to zero, so the derived bonuses cannot go negative.
            return Math.max(0, armorItem.m_40404_());
        }

        return 0.0D;
    }

    private static String format(double value) {
        // Values within 1e-6 of a whole number print without decimals, e.g. 5.0 as 5; others print
        // one decimal with Locale.ROOT, so 2.5 stays 2.5 in any locale.
        if (Math.abs(value - Math.rint(value)) < 0.000001D) {
            return Integer.toString((int) Math.rint(value));
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }

    private static UUID armorUuid(ArmorItem.Type type) {
        // The switch covers all four armor types, giving each slot its own armor modifier id.
        return switch (type) {
            case HELMET -> MAIL_ARMOR_HELMET_UUID;
            case CHESTPLATE -> MAIL_ARMOR_CHEST_UUID;
            case LEGGINGS -> MAIL_ARMOR_LEGS_UUID;
            case BOOTS -> MAIL_ARMOR_FEET_UUID;
        };
    }

    private static UUID toughnessUuid(ArmorItem.Type type) {
        // Same per-type mapping as armorUuid, but with the toughness ids, so armor and toughness
        // modifiers never share an id.
        return switch (type) {
            case HELMET -> MAIL_TOUGHNESS_HELMET_UUID;
            case CHESTPLATE -> MAIL_TOUGHNESS_CHEST_UUID;
            case LEGGINGS -> MAIL_TOUGHNESS_LEGS_UUID;
            case BOOTS -> MAIL_TOUGHNESS_FEET_UUID;
        };
    }
}
