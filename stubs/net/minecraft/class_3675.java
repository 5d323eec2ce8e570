// Stand-in for Minecraft's InputUtil (class_3675): key types, keys, and the held-key query.
package net.minecraft;

public final class class_3675 {
	public static final class_306 field_16237 = new class_306(class_307.field_1668, -1);

	private class_3675() {
	}

	public static boolean method_15987(class_1041 window, int code) {
		return window.isKeyDown(code);
	}

	public enum class_307 {
		field_1668,
		field_1671,
		field_1672
	}

	public record class_306(class_307 method_1442, int method_1444) {
	}
}
