// Stand-in for Minecraft's KeyBinding (class_304): a key bound to an action, counting its presses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
	// The bindings that key presses reach; Fabric's helper adds the mods' bindings here.
	private static final List<class_304> BINDINGS = new ArrayList<>();

	private class_3675.class_306 field_1655;
	private int timesPressed;

	public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
		this.field_1655 = new class_3675.class_306(type, code);
	}

	public static void register(class_304 binding) {
		BINDINGS.add(binding);
	}

	// A key pressed while no screen is open counts for every binding on that key.
	public static void onKeyPressed(int code) {
		for (class_304 binding : BINDINGS) {
			if (binding.field_1655.method_1442() == class_3675.class_307.field_1668 && binding.field_1655.method_1444() == code) {
				binding.timesPressed++;
			}
		}
	}

	public boolean method_1436() {
		if (this.timesPressed == 0) {
			return false;
		}

		this.timesPressed--;
		return true;
	}

	public record class_11900(class_2960 id) {
	}
}
