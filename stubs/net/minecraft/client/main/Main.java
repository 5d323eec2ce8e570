// Stand-in for the Minecraft client's main loop. It starts the game in a game folder, calls the
// mods' client entrypoints, then runs typed commands, one a line, and prints what a player would
// see or hear. A frame is drawn after every command, at the pointer.
package net.minecraft.client.main;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.launch.knot.Knot;
import net.minecraft.class_11909;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5250;

public final class Main {
	private static final int KEY_ESCAPE = 256;

	private Main() {
	}

	public static void run(Path gameDir, InputStream input, PrintStream output) throws IOException {
		FabricLoader.getInstance().setGameDir(gameDir);
		loadLanguage();
		class_310 client = new class_310(output);
		// The mods' client entrypoints run here, after the client is built; in the game Fabric
		// runs them while the client itself is being constructed.
		for (ClientModInitializer entrypoint : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
			entrypoint.onInitializeClient();
		}
		client.method_1507(null);

		BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
		int mouseX = 0;
		int mouseY = 0;
		BufferedImage frame = render(client, mouseX, mouseY);
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			String[] words = line.trim().split("\\s+");
			class_437 screen = client.field_1755;
			switch (words[0]) {
				case "" -> {
				}
				case "tick" -> {
					for (int count = words.length > 1 ? Integer.parseInt(words[1]) : 1; count > 0; count--) {
						client.tick();
					}
				}
				case "keydown" -> keyDown(client, keyCode(words[1]));
				case "keyup" -> client.method_22683().setKeyDown(keyCode(words[1]), false);
				case "press" -> {
					keyDown(client, keyCode(words[1]));
					client.method_22683().setKeyDown(keyCode(words[1]), false);
				}
				case "mouse", "click", "mousedown", "drag", "mouseup", "scroll" -> {
					int x = Integer.parseInt(words[1]);
					int y = Integer.parseInt(words[2]);
					class_11909 click = new class_11909(x, y, 0);
					if (screen != null) {
						switch (words[0]) {
							case "click" -> {
								screen.method_25402(click, false);
								screen.method_25406(click);
							}
							case "mousedown" -> screen.method_25402(click, false);
							case "drag" -> screen.method_25403(click, x - mouseX, y - mouseY);
							case "mouseup" -> screen.method_25406(click);
							case "scroll" -> screen.method_25401(x, y, 0.0, Double.parseDouble(words[3]));
							default -> {
							}
						}
					}
					mouseX = x;
					mouseY = y;
				}
				case "world" -> {
					if (words[1].equals("join")) {
						client.joinWorld();
					} else {
						client.leaveWorld();
					}
				}
				case "music" -> client.setWorldMusic(words.length > 1 ? words[1] : "music.game");
				case "finish" -> client.method_1483().finish();
				case "sounds" -> client.method_1483().playing().forEach(sound -> output.println("sound: " + sound.getId() + " volume " + sound.getVolume()));
				case "modmenu" -> {
					for (ModMenuApi entrypoint : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
						// Each mod's config screen opens at once with the current screen as its
						// parent; Mod Menu itself shows its list of mods first and opens a screen
						// only when asked.
						client.method_1507(entrypoint.getModConfigScreenFactory().create(screen));
					}
				}
				case "screenshot" -> ImageIO.write(frame, "png", Path.of(words[1]).toFile());
				case "quit" -> {
					return;
				}
				default -> output.println("unknown command: " + line);
			}
			frame = render(client, mouseX, mouseY);
		}
	}

	// Key presses reach the key bindings only while no screen is open; a screen closes on Escape.
	private static void keyDown(class_310 client, int code) {
		client.method_22683().setKeyDown(code, true);
		if (client.field_1755 == null) {
			class_304.onKeyPressed(code);
		} else if (code == KEY_ESCAPE) {
			client.field_1755.method_25419();
		}
	}

	// A letter or a digit has its character's code, as in GLFW.
	private static int keyCode(String key) {
		return key.equals("ESCAPE") ? KEY_ESCAPE : Character.toUpperCase(key.charAt(0));
	}

	private static BufferedImage render(class_310 client, int mouseX, int mouseY) {
		BufferedImage frame = new BufferedImage(class_310.WIDTH, class_310.HEIGHT, BufferedImage.TYPE_INT_ARGB);
		class_332 context = new class_332(frame, client.method_1531());
		// A flat colour fills the frame where the game renders the world or the title background.
		context.method_25294(0, 0, class_310.WIDTH, class_310.HEIGHT, client.field_1687 == null ? 0xFF202430 : 0xFF56784A);
		if (client.field_1755 != null) {
			client.field_1755.method_25394(context, mouseX, mouseY, 0.0F);
		}
		return frame;
	}

	/**
	 * Only each mod's en_us file is read; the game also loads its own strings and the player's
	 * chosen language.
	 */
	private static void loadLanguage() throws IOException {
		for (JsonObject mod : Knot.MODS) {
			InputStream stream = Main.class.getClassLoader().getResourceAsStream("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
			if (stream != null) {
				try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
					class_5250.LANGUAGE.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
				}
			}
		}
	}
}
