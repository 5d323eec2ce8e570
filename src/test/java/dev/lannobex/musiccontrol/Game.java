package dev.lannobex.musiccontrol;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.launch.knot.Knot;

/**
 * Starts a fresh stand-in game with the mod on a game folder, types the commands and returns what
 * it printed, one line each.
 */
final class Game {
	private Game() {
	}

	static List<String> run(Path gameDir, String... commands) throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		byte[] typed = String.join("\n", commands).getBytes(StandardCharsets.UTF_8);
		Knot.launch(gameDir, new ByteArrayInputStream(typed), new PrintStream(printed, true, StandardCharsets.UTF_8));
		return printed.toString(StandardCharsets.UTF_8).lines().toList();
	}

	static List<String> linesStartingWith(List<String> printed, String prefix) {
		return printed.stream().filter(line -> line.startsWith(prefix)).map(line -> line.substring(prefix.length())).toList();
	}

	static JsonObject config(Path gameDir) throws IOException {
		return JsonParser.parseString(Files.readString(gameDir.resolve("config/musicwheel.json"))).getAsJsonObject();
	}

	static List<String> strings(JsonObject object, String key) {
		List<String> strings = new ArrayList<>();
		for (JsonElement element : object.getAsJsonArray(key)) {
			strings.add(element.getAsString());
		}
		return strings;
	}

	// The commands that open the wheel, point at x y and release the key
	static String[] pickOnWheel(int x, int y) {
		return new String[] {"keydown M", "tick", "mouse " + x + " " + y, "keyup M", "tick"};
	}
}
