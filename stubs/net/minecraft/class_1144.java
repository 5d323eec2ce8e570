// Stand-in for Minecraft's SoundManager (class_1144): knows what plays, ticks tickable sounds and
// prints what a player would hear.
package net.minecraft;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public final class class_1144 {
	private final PrintStream output;
	private final List<class_1113> playing = new ArrayList<>();

	public class_1144(PrintStream output) {
		this.output = output;
	}

	// As in the game, a sound at zero volume is skipped unless it must always play.
	public void method_4873(class_1113 sound) {
		if (sound.getVolume() == 0.0F && !sound.method_4785()) {
			return;
		}
		this.playing.add(sound);
		this.output.println("play: " + sound.getId());
	}

	public boolean method_4877(class_1113 sound) {
		return this.playing.contains(sound);
	}

	public void method_4870(class_1113 sound) {
		if (this.playing.remove(sound)) {
			this.output.println("stop: " + sound.getId());
		}
	}

	public List<class_1113> playing() {
		return List.copyOf(this.playing);
	}

	// Ticks each tickable sound and stops those that are done, as the game does every tick.
	public void tick() {
		for (class_1113 sound : this.playing()) {
			if (sound instanceof class_1117 tickable) {
				tickable.method_16896();
				if (tickable.method_4793()) {
					this.method_4870(sound);
				}
			}
		}
	}

	// The playing music reaches its end.
	public void finish() {
		for (class_1113 sound : this.playing()) {
			this.playing.remove(sound);
			this.output.println("ended: " + sound.getId());
		}
	}
}
