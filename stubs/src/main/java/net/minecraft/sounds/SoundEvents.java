// Stand-in for Minecraft's SoundEvents: the sounds the mod plays, named after their fields.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent f_11671_ = new SoundEvent("f_11671_");
    public static final SoundEvent f_12471_ = new SoundEvent("f_12471_");

    private SoundEvents() {
    }
}
