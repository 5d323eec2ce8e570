/*
 * Exercises MusicControlConfig.load on files written straight into the config directory that
 * FabricLoader reports. Unless a game folder is set, that directory is config under the working
 * directory. It is not temporary, so both the current musicwheel.json and the older
 * musiccontrol.json are deleted before every test. Each test writes raw JSON, loads it, and checks
 * the fields and, where relevant, what load wrote back.
 */
package dev.lannobex.musiccontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Loading, migrating and sanitizing the config file in the config directory. */
class MusicControlConfigTest {
	private static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("musicwheel.json");
	private static final Path LEGACY = FabricLoader.getInstance().getConfigDir().resolve("musiccontrol.json");

	@BeforeEach
	void removeConfigFiles() throws IOException {
		// The working directory may have no config folder yet, and the tests write files into it.
		Files.createDirectories(CONFIG.getParent());
		Files.deleteIfExists(CONFIG);
		Files.deleteIfExists(LEGACY);
	}

	@Test
	void legacyFileIsMigratedWithItsOlderKeysAndLeftInPlace() throws IOException {
		// The legacy keys delaySeconds, menuTracks and worldTracks feed averageDelaySeconds,
		// shortMenuTracks and shortWorldTracks, and the unknown id gone must be dropped.
		Files.writeString(LEGACY, "{\"delaySeconds\": 120, \"menuTracks\": [\"music_menu_floating_trees\", \"gone\", \"music_menu_mutation\"], \"worldTracks\": [\"records_pigstep\"]}");

		MusicControlConfig config = MusicControlConfig.load();

		assertEquals(120, config.averageDelaySeconds);
		// The two kept tracks come back in the opposite of the file's order, so the order is not
		// taken from the file.
		assertEquals(List.of("music_menu_mutation", "music_menu_floating_trees"), List.copyOf(config.shortMenuTracks));
		assertEquals(Set.of("records_pigstep"), config.shortWorldTracks);
		assertTrue(Files.readString(CONFIG).contains("\"averageDelaySeconds\": 120"));
		// Migration writes the new file but leaves the legacy one where it was.
		assertTrue(Files.exists(LEGACY));
	}

	@Test
	void emptyOrTruncatedFilesGiveTheDefaults() throws IOException {
		// An empty legacy file still yields default tracks, and the new file is created.
		Files.writeString(LEGACY, "");
		MusicControlConfig migrated = MusicControlConfig.load();
		assertEquals(MusicTrackCatalog.defaultMenuTracks(), migrated.shortMenuTracks);
		assertTrue(Files.exists(CONFIG));

		// An empty new file gives every default: a 900-second delay, the default wheel and the
		// default detailed map.
		Files.writeString(CONFIG, "");
		MusicControlConfig loaded = MusicControlConfig.load();
		assertEquals(900, loaded.averageDelaySeconds);
		assertEquals(MusicTrackCatalog.defaultWheelTracks(), loaded.wheelTracks);
		assertEquals(MusicTrackCatalog.defaultDetailedTrackMap(), loaded.detailedTracksByEvent);

		Files.writeString(CONFIG, "{\"averageDelaySeconds\": 60, \"detailedMode\": tr");
		assertEquals(900, MusicControlConfig.load().averageDelaySeconds);
		// Unparseable JSON gives defaults without overwriting the file, so the text in it
		// survives.
		assertEquals("{\"averageDelaySeconds\": 60, \"detailedMode\": tr", Files.readString(CONFIG));

		Files.delete(CONFIG);
		// With the new file gone, a truncated legacy file is read again; it gives defaults and a
		// newly written file holding 900.
		Files.writeString(LEGACY, "{\"delaySeconds\": 120, \"menuTracks\": [");
		assertEquals(MusicTrackCatalog.defaultMenuTracks(), MusicControlConfig.load().shortMenuTracks);
		assertTrue(Files.readString(CONFIG).contains("\"averageDelaySeconds\": 900"));
	}

	@Test
	void loadingClampsTheDelayCutsTheWheelAndKeepsClearedEvents() throws IOException {
		// All known tracks in reverse order, led by an unknown id, so that filtering and ordering
		// of the wheel can be told apart.
		List<String> reversed = MusicTrackCatalog.allTracks().reversed();
		// 5000 seconds is above the allowed delay and comes back as 900; music.menu gets an empty
		// list and music.bogus names no known event.
		Files.writeString(CONFIG, "{\"averageDelaySeconds\": 5000, \"wheelTracks\": [\"unknown\", \"" + String.join("\", \"", reversed) + "\"],"
				+ " \"detailedTracksByEvent\": {\"music.menu\": [], \"music.bogus\": [\"music_game_clark\"]}}");

		MusicControlConfig config = MusicControlConfig.load();

		assertEquals(900, config.averageDelaySeconds);
		// The unknown id is dropped and the first eight catalog tracks are kept, in catalog order,
		// even though the file lists them reversed.
		assertEquals(MusicTrackCatalog.allTracks().subList(0, 8), List.copyOf(config.wheelTracks));
		// An event given an empty list stays empty rather than being refilled, an event left out
		// gets its default list, and an unknown event is removed.
		assertTrue(config.detailedTracksByEvent.get("music.menu").isEmpty());
		assertEquals(MusicTrackCatalog.defaultDetailedTrackMap().get("music.game"), config.detailedTracksByEvent.get("music.game"));
		assertFalse(config.detailedTracksByEvent.containsKey("music.bogus"));
	}
}
