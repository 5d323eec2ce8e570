/*
 * Holds the mod's settings and stores them as pretty-printed JSON in musicwheel.json in the Fabric
 * config directory. On first run load migrates musiccontrol.json, whose old field names are
 * accepted through the alternate names, or else writes defaults. Every loaded or saved value
 * passes through sanitizeSelections, which clamps the delay and hands each track set to
 * MusicTrackCatalog for cleanup.
 */
package dev.lannobex.musiccontrol;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class MusicControlConfig {
	public static final int WHEEL_TRACK_LIMIT = 8;

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("musicwheel.json");
	private static final Path LEGACY_CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("musiccontrol.json");

	/**
	 * Seconds between tracks, kept within 0 to 900 by sanitizeSelections; 900 is also the default.
	 */
	@SerializedName(value = "averageDelaySeconds", alternate = {"delaySeconds"})
	public int averageDelaySeconds = 900;

	public boolean detailedMode;
	public boolean darkWheelTheme;

	/**
	 * Gson builds instances through the default constructor, so a file that omits a set leaves it
	 * empty rather than filled with catalog defaults.
	 */
	@SerializedName(value = "shortMenuTracks", alternate = {"menuTracks"})
	public Set<String> shortMenuTracks = new LinkedHashSet<>();

	@SerializedName(value = "shortWorldTracks", alternate = {"worldTracks"})
	public Set<String> shortWorldTracks = new LinkedHashSet<>();

	/**
	 * Cut to WHEEL_TRACK_LIMIT (8) whenever the config is sanitized.
	 */
	public Set<String> wheelTracks = new LinkedHashSet<>();
	/**
	 * Keyed by event id; MusicPlaybackController fills in missing keys from the catalog defaults
	 * on first access.
	 */
	public Map<String, Set<String>> detailedTracksByEvent = new LinkedHashMap<>();

	public static MusicControlConfig load() {
		if (!Files.exists(CONFIG_PATH)) {
			// The legacy file is only read, never deleted or overwritten; the migrated result is
			// written to the new path.
			if (Files.exists(LEGACY_CONFIG_PATH)) {
				try (Reader reader = Files.newBufferedReader(LEGACY_CONFIG_PATH, StandardCharsets.UTF_8)) {
					MusicControlConfig config = GSON.fromJson(reader, MusicControlConfig.class);
					// fromJson gives null for an empty file, which falls through to defaults.
					if (config != null) {
						config.sanitizeSelections();
						config.save();
						return config;
					}
				} catch (IOException | JsonParseException exception) {
					MusicControlClient.LOGGER.error("Failed to migrate musiccontrol config, using defaults", exception);
				}
			}

			// Also reached after a failed or empty migration. Saving here creates musicwheel.json,
			// so later launches take the branch below and no longer read the legacy file.
			MusicControlConfig config = createDefault();
			config.save();
			return config;
		}

		// A file that already exists is never rewritten here. Empty content gives defaults, and a
		// read error or malformed JSON returns defaults without touching the file.
		try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
			MusicControlConfig config = GSON.fromJson(reader, MusicControlConfig.class);
			if (config == null) {
				config = createDefault();
			}

			config.sanitizeSelections();
			return config;
		} catch (IOException | JsonParseException exception) {
			MusicControlClient.LOGGER.error("Failed to read musicwheel config, using defaults", exception);
			return createDefault();
		}
	}

	public static MusicControlConfig createDefault() {
		MusicControlConfig config = new MusicControlConfig();
		config.averageDelaySeconds = 900;
		config.detailedMode = false;
		config.darkWheelTheme = false;
		config.shortMenuTracks.addAll(MusicTrackCatalog.defaultMenuTracks());
		config.shortWorldTracks.addAll(MusicTrackCatalog.defaultWorldTracks());
		config.wheelTracks.addAll(MusicTrackCatalog.defaultWheelTracks());
		config.detailedTracksByEvent.putAll(MusicTrackCatalog.defaultDetailedTrackMap());
		return config;
	}

	public void sanitizeSelections() {
		// For example, 1200 becomes 900 and -5 becomes 0.
		averageDelaySeconds = Math.clamp(averageDelaySeconds, 0, 900);
		shortMenuTracks = MusicTrackCatalog.sanitize(shortMenuTracks);
		shortWorldTracks = MusicTrackCatalog.sanitize(shortWorldTracks);
		wheelTracks = MusicTrackCatalog.limit(wheelTracks, WHEEL_TRACK_LIMIT);
		detailedTracksByEvent = MusicTrackCatalog.sanitizeDetailed(detailedTracksByEvent);
	}

	public void save() {
		// Sanitizing before writing keeps the file within the same limits that load enforces.
		sanitizeSelections();

		try {
			// Creates the config directory if it is absent, so the first save can open the file.
			Files.createDirectories(CONFIG_PATH.getParent());
			try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
				GSON.toJson(this, writer);
			}
		} catch (IOException exception) {
			// A failed write is only logged, and the in-memory values stay as they are.
			MusicControlClient.LOGGER.error("Failed to save musicwheel config", exception);
		}
	}
}
