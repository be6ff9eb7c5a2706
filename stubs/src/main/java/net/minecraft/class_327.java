// Stand-in for Minecraft's TextRenderer. Texts are only recorded here, so it holds nothing.
package net.minecraft;

public final class class_327 {
}
