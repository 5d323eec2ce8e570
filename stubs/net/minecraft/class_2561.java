// Stand-in for Minecraft's Text (class_2561): the factories of translatable, literal and empty texts.
package net.minecraft;

public interface class_2561 {
	static class_5250 method_43471(String key) {
		return new class_5250(key, true, new Object[0]);
	}

	static class_5250 method_43469(String key, Object... args) {
		return new class_5250(key, true, args);
	}

	static class_5250 method_43470(String literal) {
		return new class_5250(literal, false, new Object[0]);
	}

	static class_5250 method_43473() {
		return method_43470("");
	}

	// The text as the player reads it, translated
	String getString();
}
