// Stand-in for Minecraft's Attribute: an attribute known by name.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name) {
}
