// Stand-in for Fabric Loader's FabricLoader: the game folder's config directory and the mods'
// entrypoints, as fabric.mod.json names them.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.launch.knot.Knot;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	// The working directory, as in the game, unless the launcher names a game folder
	private Path gameDir = Path.of("");

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public void setGameDir(Path gameDir) {
		this.gameDir = gameDir;
	}

	public Path getConfigDir() {
		return this.gameDir.resolve("config");
	}

	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> entrypoints = new ArrayList<>();
		for (JsonObject mod : Knot.MODS) {
			JsonObject declared = mod.getAsJsonObject("entrypoints");
			if (declared == null || !declared.has(key)) {
				continue;
			}

			for (JsonElement className : declared.getAsJsonArray(key)) {
				try {
					Class<?> entrypoint = Class.forName(className.getAsString(), true, FabricLoader.class.getClassLoader());
					entrypoints.add(type.cast(entrypoint.getConstructor().newInstance()));
				} catch (ReflectiveOperationException exception) {
					throw new IllegalStateException("Cannot create entrypoint " + className, exception);
				}
			}
		}
		return entrypoints;
	}
}
