// Stand-in for Minecraft's SoundCategory (class_3419): the music category.
package net.minecraft;

public enum class_3419 {
	field_15253
}
