// Example host: loads the mod jar named on the command line and plays one player through its jobs,
// posting the events that the game would post.
package example;

import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import static net.minecraftforge.common.MinecraftForge.EVENT_BUS;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        ModLoader.load(Path.of(args[0]));
        ArmorItem chainmail = new ArmorItem(ArmorItem.Type.CHESTPLATE, 5);
        ArmorItem iron = new ArmorItem(ArmorItem.Type.CHESTPLATE, 6);
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", "chainmail_chestplate"), chainmail);
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", "iron_chestplate"), iron);

        Player player = new Player();
        ItemStack chest = new ItemStack(iron, 1);
        player.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(chainmail, 1));
        EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, chest));
        System.out.println("Iron chestplate lined: " + chest.m_41784_().m_128441_("reinforcedChain")
                + ", offhand used up: " + player.m_21206_().m_41619_() + ", sounds: " + player.getSounds());

        System.out.println("Chest slot modifiers: "
                + EVENT_BUS.post(new ItemAttributeModifierEvent(chest, EquipmentSlot.CHEST)).getModifiers());
        EVENT_BUS.post(new ItemTooltipEvent(chest)).getToolTip()
                .forEach(line -> System.out.println("Tooltip: " + line.getString()));

        player.m_8061_(EquipmentSlot.CHEST, chest);
        System.out.println("Impact damage 6 becomes "
                + EVENT_BUS.post(new LivingHurtEvent(player, new DamageSource(DamageTypes.f_268566_), 6)).getAmount());

        player.setSneaking(true);
        EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, chest));
        System.out.println("Back in the offhand: " + ForgeRegistries.ITEMS.getKey(player.m_21206_().m_41720_()));
    }
}
