// Stand-in for Minecraft's ClientWorld (class_638): there only while the player is in a world.
package net.minecraft;

public final class class_638 {
}
