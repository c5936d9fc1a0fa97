// Stand-in for Minecraft's DamageTypes: the damage type keys the mod checks, named after their fields.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceLocation;

public final class DamageTypes {
    public static final ResourceLocation f_268566_ = new ResourceLocation("minecraft", "f_268566_");
    public static final ResourceLocation f_268464_ = new ResourceLocation("minecraft", "f_268464_");
    public static final ResourceLocation f_268433_ = new ResourceLocation("minecraft", "f_268433_");

    private DamageTypes() {
    }
}
