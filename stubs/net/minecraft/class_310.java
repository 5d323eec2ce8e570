// Stand-in for the Minecraft client (class_310): its screen, world, player, window, sound and
// texture managers, the music it wants, and one tick in the game's order.
package net.minecraft;

import java.io.PrintStream;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.jetbrains.annotations.Nullable;

public final class class_310 {
	public static final int WIDTH = 854;
	public static final int HEIGHT = 480;

	@Nullable
	public class_437 field_1755;
	@Nullable
	public class_638 field_1687;
	@Nullable
	public class_746 field_1724;
	public final class_327 textRenderer = new class_327();
	private final class_1041 window = new class_1041();
	private final class_1144 soundManager;
	private final class_1060 textureManager = new class_1060();
	private final class_1142 musicTracker = new class_1142(this);
	private final PrintStream output;
	private class_5195 worldMusic = music("music.game");

	public class_310(PrintStream output) {
		this.output = output;
		this.soundManager = new class_1144(output);
	}

	// With no world, no screen means the title screen, as in the game.
	public void method_1507(@Nullable class_437 screen) {
		if (screen == null && this.field_1687 == null) {
			screen = new TitleScreen();
		}

		this.field_1755 = screen;
		if (screen != null) {
			screen.init(this, WIDTH, HEIGHT);
		}
		this.output.println("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
	}

	public class_1041 method_22683() {
		return this.window;
	}

	public class_1144 method_1483() {
		return this.soundManager;
	}

	public class_1060 method_1531() {
		return this.textureManager;
	}

	/**
	 * Only whether a world is loaded decides the music here; the game also weighs the open screen
	 * and where the player is.
	 */
	public class_5195 method_1544() {
		return this.field_1687 == null ? music("music.menu") : this.worldMusic;
	}

	public void joinWorld() {
		this.field_1687 = new class_638();
		this.field_1724 = new class_746(this.output);
		this.worldMusic = music("music.game");
		this.method_1507(null);
	}

	public void leaveWorld() {
		this.field_1687 = null;
		this.field_1724 = null;
		this.method_1507(null);
	}

	// The music event the world asks for, a path in the minecraft namespace
	public void setWorldMusic(String event) {
		this.worldMusic = music(event);
	}

	/**
	 * No START_CLIENT_TICK listeners are called here, unlike in the game.
	 */
	public void tick() {
		this.musicTracker.method_18669();
		this.soundManager.tick();
		for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
			listener.onEndTick(this);
		}
	}

	private static class_5195 music(String event) {
		class_2960 id = class_2960.method_60655("minecraft", event);
		return new class_5195(new class_6880<>(class_7923.field_41172.register(id, new class_3414(id))));
	}

	private static final class TitleScreen extends class_437 {
		private TitleScreen() {
			super(class_2561.method_43470("Minecraft"));
		}

		@Override
		public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
			context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 60, 0xFFFFFFFF);
		}
	}
}
