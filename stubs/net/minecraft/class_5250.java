// Stand-in for Minecraft's MutableText (class_5250): a literal or a translation key with its
// arguments, and the formatting that colours it.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public final class class_5250 implements class_2561 {
	// The game's language, translation key to text with %s placeholders; the game fills it at start.
	public static final Map<String, String> LANGUAGE = new HashMap<>();

	private final String text;
	private final boolean translatable;
	private final Object[] args;
	@Nullable
	private class_124 formatting;

	class_5250(String text, boolean translatable, Object[] args) {
		this.text = text;
		this.translatable = translatable;
		this.args = args;
	}

	public class_5250 method_27692(class_124 formatting) {
		this.formatting = formatting;
		return this;
	}

	@Nullable
	public class_124 formatting() {
		return this.formatting;
	}

	// An unknown key shows itself, as in the game.
	@Override
	public String getString() {
		if (!this.translatable) {
			return this.text;
		}

		Object[] shown = new Object[this.args.length];
		for (int index = 0; index < this.args.length; index++) {
			shown[index] = this.args[index] instanceof class_2561 text ? text.getString() : String.valueOf(this.args[index]);
		}
		return String.format(LANGUAGE.getOrDefault(this.text, this.text), shown);
	}
}
