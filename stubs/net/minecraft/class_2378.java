// Stand-in for Minecraft's Registry (class_2378): values registered under their ids.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public final class class_2378<T> {
	private final Map<T, class_2960> ids = new HashMap<>();

	public T register(class_2960 id, T value) {
		this.ids.put(value, id);
		return value;
	}

	@Nullable
	public class_2960 method_10221(T value) {
		return this.ids.get(value);
	}
}
