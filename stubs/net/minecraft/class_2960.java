// Stand-in for Minecraft's Identifier (class_2960): a namespace and a path, printed "namespace:path".
package net.minecraft;

public record class_2960(String namespace, String path) {
	public static class_2960 method_60655(String namespace, String path) {
		return new class_2960(namespace, path);
	}

	// Parses "namespace:path"; an id without a colon is in the minecraft namespace, as in the game.
	public static class_2960 method_60654(String id) {
		int colon = id.indexOf(':');
		return colon < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
	}

	public String method_12832() {
		return this.path;
	}

	@Override
	public String toString() {
		return this.namespace + ":" + this.path;
	}
}
