/*
 * Drives the mod end to end through Forge events: the mod is loaded once for the class, and each
 * test posts events to the global bus and checks what its listeners did to stacks, players,
 * attribute modifiers, tooltips and damage. The static armor items are built, tagged and
 * registered while the class initialises, which happens before loadMod runs. The config file is
 * deleted before every test so each one starts from the mod's defaults. The line and lined helpers
 * perform the right-click lining that most tests build on.
 */
package com.example.toughmail;

import static net.minecraftforge.common.MinecraftForge.EVENT_BUS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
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
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Loads the mod from target/classes as the game would, and drives it only through posted events.
 */
class ToughMailTest {
    /**
     * A path relative to the working directory; the tests expect the mod to write and reread its
     * config at this same place.
     */
    private static final Path CONFIG = Path.of("config", "toughmail-common.toml");
    /**
     * Every test item is an armor piece with defense 5, and those with an id are registered under
     * it during class initialisation, before any test runs.
     */
    private static final ArmorItem CHAINMAIL = armor("minecraft:chainmail_chestplate", ArmorItem.Type.CHESTPLATE);
    private static final ArmorItem CHAINMAIL_HELMET = armor("minecraft:chainmail_helmet", ArmorItem.Type.HELMET);
    private static final ArmorItem IRON = armor("minecraft:iron_chestplate", ArmorItem.Type.CHESTPLATE);
    private static final ArmorItem DIAMOND = armor("minecraft:diamond_chestplate", ArmorItem.Type.CHESTPLATE);
    /**
     * Refused as a target through its tag alone, with no config entry.
     */
    private static final ArmorItem BLACKLISTED =
            armor("test:blacklisted", ArmorItem.Type.CHESTPLATE, "toughmail:mail_targets_blacklist");
    /**
     * TAGGED and LEGACY become sources only through their tags, one in the mod's namespace and one
     * in another, and bothSourceTagsAreAccepted checks that each works.
     */
    private static final ArmorItem TAGGED = armor("test:tagged", ArmorItem.Type.CHESTPLATE, "toughmail:mail_sources");
    private static final ArmorItem LEGACY =
            armor("test:legacy", ArmorItem.Type.CHESTPLATE, "chainmailed:chainmail_sources");
    /**
     * Tagged as a source but never registered, so getKey gives null for it and the lining it
     * leaves cannot be resolved back to an item; aLiningWhoseIdIsNotRegisteredCountsAsUnlined
     * relies on that.
     */
    private static final ArmorItem UNREGISTERED = armor(null, ArmorItem.Type.CHESTPLATE, "toughmail:mail_sources");

    private static Object mod;
    /**
     * Last fake modification time in milliseconds; it starts at 0 and grows by one with each
     * writeConfig.
     */
    private static long configStamp;

    @BeforeAll
    static void loadMod() throws Exception {
        // Loaded once for the class because EVENT_BUS is global: each further load would register
        // the listeners again, and post would then call each of them twice.
        mod = ModLoader.load(Path.of("classes"));
    }

    @BeforeEach
    void startWithoutConfig() throws IOException {
        // Without this, a file left by writeConfig in an earlier test, such as one with
        // mail_sources = [], would make lining fail in later tests.
        Files.deleteIfExists(CONFIG);
    }

    @Test
    void loadingBuildsTheModClass() {
        assertInstanceOf(ToughMail.class, mod);
    }

    @Test
    void liningEmbedsTheOffhandPieceAndUsesItUp() {
        ItemStack armor = new ItemStack(IRON, 1);
        Player player = playerWithOffhand(CHAINMAIL);
        EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, armor));

        // The offhand chainmail is used up, and the armor's tag holds it as a saved stack under
        // reinforcedChain, which m_41712_ turns back into an item.
        assertTrue(player.m_21206_().m_41619_());
        assertEquals(CHAINMAIL, ItemStack.m_41712_(armor.m_41783_().m_128469_("reinforcedChain")).m_41720_());
        // Exactly one sound, f_12471_, is played for a lining; the hand-back path plays f_11671_
        // instead.
        assertEquals(List.of(SoundEvents.f_12471_), player.getSounds());
    }

    @Test
    void sneakUsingWithAnEmptyOffhandHandsTheLiningBack() {
        ItemStack armor = lined();
        // No offhand was ever set, so m_21206_ falls back to the shared empty stack, the empty
        // offhand this path needs.
        Player player = new Player();
        player.setSneaking(true);
        EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, armor));

        assertEquals(CHAINMAIL, player.m_21206_().m_41720_());
        assertFalse(armor.m_41783_().m_128441_("reinforcedChain"));
        assertEquals(List.of(SoundEvents.f_11671_), player.getSounds());
    }

    @Test
    void wornBonusAppliesOnlyInTheArmorsOwnSlot() {
        Map<Attribute, List<AttributeModifier>> chest =
                EVENT_BUS.post(new ItemAttributeModifierEvent(lined(), EquipmentSlot.CHEST)).getModifiers();

        // The stub event starts empty, so each list holds only what the mod added, and get(0) is
        // its single modifier for that attribute.
        AttributeModifier armor = chest.get(Attributes.f_22284_).get(0);
        AttributeModifier toughness = chest.get(Attributes.f_22285_).get(0);
        assertEquals(2.5D, armor.amount());
        assertEquals(UUID.fromString("C065FA0D-8476-43C2-A0E9-A45B0520D3F7"), armor.id());
        assertEquals(5.0D, toughness.amount());
        assertEquals(UUID.fromString("19717155-C493-44B3-B8D4-37982B8B27D6"), toughness.id());
        // Held in the main hand the lined chestplate adds nothing, because CHEST is the slot of
        // its armor type.
        assertTrue(EVENT_BUS.post(new ItemAttributeModifierEvent(lined(), EquipmentSlot.MAINHAND)).getModifiers().isEmpty());
    }

    @Test
    void impactDamageDropsPerLinedPieceButNotBelowOne() {
        Player player = new Player();
        player.m_8061_(EquipmentSlot.CHEST, lined());

        // One lined piece worn: 6.0 becomes 5.5, a drop of 0.5.
        assertEquals(5.5F, hurt(player, DamageTypes.f_268566_, 6.0F));
        // A magic source is not an impact type here, so the amount passes through unchanged.
        assertEquals(6.0F, hurt(player, new ResourceLocation("minecraft", "magic"), 6.0F));
        // 1.2 minus 0.5 would be 0.7, so the floor of 1.0 applies.
        assertEquals(1.0F, hurt(player, DamageTypes.f_268433_, 1.2F));
    }

    @Test
    void tooltipShowsThreeTranslatedLines() {
        // Texts come from the mod's en_us.json, loaded into Component.LANGUAGE by ModLoader, and
        // the stub event starts with no lines, so only the mod's lines appear.
        List<String> lines = EVENT_BUS.post(new ItemTooltipEvent(lined())).getToolTip().stream()
                .map(Component::getString).toList();

        assertEquals(List.of("+2.5 Mail Armor", "+5 Mail Toughness", "-0.5 Impact Damage"), lines);
    }

    @Test
    void configIsWrittenWithDefaultsAndReReadWhenItChanges() throws IOException {
        // The first lining with no config file makes the mod write one with its defaults, which
        // list the chainmail chestplate as a source.
        assertTrue(line(new ItemStack(IRON, 1), CHAINMAIL));
        assertTrue(Files.readString(CONFIG).contains("\"minecraft:chainmail_chestplate\""));

        // Without the mail_sources key the default sources stay.
        writeConfig("mail_targets_blacklist = [\"minecraft:iron_chestplate\"]");
        assertFalse(line(new ItemStack(IRON, 1), CHAINMAIL));
        assertTrue(line(new ItemStack(DIAMOND, 1), CHAINMAIL));

        // An empty mail_sources list leaves no source from config, so even chainmail is refused.
        writeConfig("mail_sources = []");
        assertFalse(line(new ItemStack(DIAMOND, 1), CHAINMAIL));
    }

    @Test
    void liningIsRefusedForOtherSlotsSourcesLinedOrBlacklistedTargetsAndNonSources() {
        // Each case fails when line leaves the offhand piece in place; the message names the rule
        // that refuses it.
        assertFalse(line(new ItemStack(IRON, 1), CHAINMAIL_HELMET), "slots differ");
        assertFalse(line(new ItemStack(CHAINMAIL, 1), CHAINMAIL), "a source as target");
        // lined() already embedded one chainmail, so a second is refused.
        assertFalse(line(lined(), CHAINMAIL), "already lined");
        assertFalse(line(new ItemStack(BLACKLISTED, 1), CHAINMAIL), "blacklisted by tag");
        assertFalse(line(new ItemStack(IRON, 1), DIAMOND), "offhand is no source");
    }

    @Test
    void bothSourceTagsAreAccepted() {
        assertTrue(line(new ItemStack(IRON, 1), TAGGED));
        assertTrue(line(new ItemStack(IRON, 1), LEGACY));
    }

    @Test
    void aLiningWhoseIdIsNotRegisteredCountsAsUnlined() {
        // Traced: UNREGISTERED is used up and lines the armor, but its stored lining resolves to
        // no item, so the armor still counts as unlined and chainmail lines it as well.
        ItemStack armor = new ItemStack(IRON, 1);
        assertTrue(line(armor, UNREGISTERED));
        assertTrue(line(armor, CHAINMAIL));
    }

    /**
     * Tags are added even when the id is null, so an unregistered item still matches tag checks
     * through m_204117_.
     */
    private static ArmorItem armor(String id, ArmorItem.Type type, String... tags) {
        ArmorItem item = new ArmorItem(type, 5);
        for (String tag : tags) {
            item.tags.add(ItemTags.create(location(tag)));
        }
        if (id != null) {
            ForgeRegistries.ITEMS.register(location(id), item);
        }
        return item;
    }

    /**
     * Splits "test:tagged" into namespace test and path tagged; an id with no colon throws at
     * parts[1], and parts after a second colon are dropped.
     */
    private static ResourceLocation location(String id) {
        String[] parts = id.split(":");
        return new ResourceLocation(parts[0], parts[1]);
    }

    private static Player playerWithOffhand(Item item) {
        Player player = new Player();
        player.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(item, 1));
        return player;
    }

    /** Uses the armor with one source piece in the offhand; true when the piece was used up. */
    private static boolean line(ItemStack armor, Item source) {
        Player player = playerWithOffhand(source);
        EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, armor));
        // Reads the slot afresh, so it reports used up whether the mod shrank the held stack or
        // replaced it with the empty stack.
        return player.m_21206_().m_41619_();
    }

    /**
     * An iron chestplate lined with one chainmail chestplate; the result of line is not checked
     * here.
     */
    private static ItemStack lined() {
        ItemStack armor = new ItemStack(IRON, 1);
        line(armor, CHAINMAIL);
        return armor;
    }

    private static float hurt(LivingEntity entity, ResourceLocation damageType, float amount) {
        // post returns the same event object, so this is the amount after every listener ran.
        return EVENT_BUS.post(new LivingHurtEvent(entity, new DamageSource(damageType), amount)).getAmount();
    }

    private static void writeConfig(String text) throws IOException {
        // Replaces the whole file, so keys from an earlier write do not carry over.
        Files.writeString(CONFIG, text);
        // A fresh stamp every time, so the mod always sees a changed file.
        Files.setLastModifiedTime(CONFIG, FileTime.fromMillis(++configStamp));
    }
}
