// Stand-in for Minecraft's ShaderProgram. Nothing is rendered, so it holds nothing.
package net.minecraft;

public final class class_5944 {
}
