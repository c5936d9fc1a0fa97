/*
 * Declares the toughmail mod entry point; its constructor does nothing.
 */
package com.example.toughmail;

import net.minecraftforge.fml.common.Mod;

@Mod(ToughMail.MODID)
public class ToughMail {
    public static final String MODID = "toughmail";

    public ToughMail() {
    }
}
