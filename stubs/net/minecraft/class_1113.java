// Stand-in for Minecraft's SoundInstance (class_1113): a sound the sound manager can play.
package net.minecraft;

public interface class_1113 {
	class_2960 getId();

	float getVolume();

	// shouldAlwaysPlay: whether the sound starts even while its volume is zero.
	boolean method_4785();

	enum class_1114 {
		field_5478
	}
}
