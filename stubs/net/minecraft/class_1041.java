// Stand-in for Minecraft's Window (class_1041): its handle and the keys held down in it.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public final class class_1041 {
	private final Set<Integer> heldKeys = new HashSet<>();

	public long method_4490() {
		return 1L;
	}

	public void setKeyDown(int code, boolean down) {
		if (down) {
			this.heldKeys.add(code);
		} else {
			this.heldKeys.remove(code);
		}
	}

	public boolean isKeyDown(int code) {
		return this.heldKeys.contains(code);
	}
}
