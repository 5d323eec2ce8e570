// Stand-in for Minecraft's MusicTracker (class_1142): the game ticks it to choose its music.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1142 {
	private final class_310 field_5575;
	@Nullable
	private class_1113 field_5574;
	private final class_5819 field_5571 = class_5819.method_43047();
	private int field_5572 = 100;

	public class_1142(class_310 client) {
		this.field_5575 = client;
	}

	// The game's own choice of music. The mod's mixin replaces this method whole, so the stand-in
	// leaves that choice out.
	public void method_18669() {
	}

	public void method_4859() {
		if (this.field_5574 != null) {
			this.field_5575.method_1483().method_4870(this.field_5574);
			this.field_5574 = null;
		}
	}
}
