/*
 * Registers two key bindings with default keys M (music wheel) and O (settings), loads the saved
 * config first, and then works from an end-of-tick callback. Each tick it preloads the wheel
 * textures and polls the wheel key's raw state. Holding the key with no screen shown opens a
 * MusicWheelScreen, and releasing it while that screen is still shown calls finishSelection. The
 * wheelWasHeld flag carries the held state across ticks, so a release is acted on only after a
 * hold.
 */
package dev.lannobex.musiccontrol;

import dev.lannobex.musiccontrol.mixin.KeyBindingAccessor;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public final class MusicControlClient implements ClientModInitializer {
	public static final String MOD_ID = "musicwheel";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	private static final class_304.class_11900 KEY_CATEGORY = new class_304.class_11900(class_2960.method_60655(MOD_ID, "controls"));
	private static class_304 wheelKeyBinding;
	private static class_304 openSettingsKeyBinding;
	private static boolean wheelWasHeld;

	@Override
	public void onInitializeClient() {
		MusicPlaybackController.getInstance().loadConfig();

		wheelKeyBinding = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.musicwheel.open_wheel",
				class_3675.class_307.field_1668,
				GLFW.GLFW_KEY_M,
				KEY_CATEGORY
		));

		openSettingsKeyBinding = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.musicwheel.open_settings",
				class_3675.class_307.field_1668,
				GLFW.GLFW_KEY_O,
				KEY_CATEGORY
		));

		// Both keys are handled in this one callback; each return in the wheel branches skips the
		// settings check for that tick.
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			MusicWheelScreen.preloadTextures(client);

			boolean wheelPressed = isBindingHeld(client, wheelKeyBinding);
			if (wheelPressed) {
				// The wheel opens only when no screen is shown; holding the key over another
				// screen falls through and clears wheelWasHeld.
				if (client.field_1755 == null) {
					client.method_1507(new MusicWheelScreen(null));
					wheelWasHeld = true;
					return;
				}

				if (client.field_1755 instanceof MusicWheelScreen) {
					wheelWasHeld = true;
					return;
				}
			} else if (wheelWasHeld && client.field_1755 instanceof MusicWheelScreen musicWheelScreen) {
				// Releasing the wheel key confirms the current selection
				musicWheelScreen.finishSelection();
				wheelWasHeld = false;
				return;
			}

			// Reached when the key is up with no pending release, or when it is held over some
			// other screen.
			wheelWasHeld = false;

			// Drains every queued press of the settings key, each opening a MusicSelectionScreen
			// whose parent is the screen current at that moment.
			while (openSettingsKeyBinding.method_1436()) {
				client.method_1507(new MusicSelectionScreen(client.field_1755));
			}
		});
	}

	// Polls the raw key state so the binding is seen as held even while a screen is open
	private static boolean isBindingHeld(class_310 client, class_304 keyBinding) {
		long windowHandle = client.method_22683().method_4490();
		class_3675.class_306 boundKey = ((KeyBindingAccessor) keyBinding).musiccontrol$getBoundKey();
		// An unbound key always reads as not held.
		if (boundKey == class_3675.field_16237) {
			return false;
		}

		// Mouse-button bindings are read from GLFW's button state, and the two other key types
		// through class_3675.method_15987 on the window.
		return switch (boundKey.method_1442()) {
			case field_1668, field_1671 -> class_3675.method_15987(client.method_22683(), boundKey.method_1444());
			case field_1672 -> GLFW.glfwGetMouseButton(windowHandle, boundKey.method_1444()) == GLFW.GLFW_PRESS;
		};
	}
}
