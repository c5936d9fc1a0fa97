// Stand-in for Minecraft's Attributes: the attributes the mod modifies, named after their fields.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute f_22284_ = new Attribute("f_22284_");
    public static final Attribute f_22285_ = new Attribute("f_22285_");

    private Attributes() {
    }
}
