// Stand-in for Minecraft's MusicSound (class_5195): the music the game wants now, as a sound event.
package net.minecraft;

public record class_5195(class_6880<class_3414> comp_5124) {
}
