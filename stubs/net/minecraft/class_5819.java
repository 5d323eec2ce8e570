// Stand-in for Minecraft's Random (class_5819), drawing from java.util.Random.
package net.minecraft;

import java.util.Random;

public final class class_5819 {
	private final Random random = new Random();

	public static class_5819 method_43047() {
		return new class_5819();
	}

	// Between min and max, both inclusive
	public int method_39332(int min, int max) {
		return min + this.random.nextInt(max - min + 1);
	}

	public int method_43048(int bound) {
		return this.random.nextInt(bound);
	}
}
