/*
 * Checks each job of the mod end to end. Every test launches a new game through Game.run on its
 * own temporary game folder and types commands. It then reads either the printed lines or the
 * saved config/musicwheel.json. Printed lines are matched by prefix (screen:, play:, actionbar:,
 * sound:), so the order and count of one kind of event can be asserted while the rest is ignored.
 */
package dev.lannobex.musiccontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job, each on a fresh game. */
class JobsTest {
	/**
	 * JUnit makes a new folder for each test method, so a config written by one game never reaches
	 * another.
	 */
	@TempDir
	Path game;

	@Test
	void startWritesDefaultConfigAndRegistersBothKeys() throws Exception {
		// O opens the settings and Escape closes them; M is held across a tick to open the wheel.
		List<String> printed = Game.run(this.game, "world join", "press O", "tick", "press ESCAPE", "keydown M", "tick");

		JsonObject config = Game.config(this.game);
		assertEquals(900, config.get("averageDelaySeconds").getAsInt());
		assertEquals(List.copyOf(MusicTrackCatalog.defaultMenuTracks()), Game.strings(config, "shortMenuTracks"));
		// The wheel list is stored sanitized, so it is compared with the sanitized default rather
		// than the raw one.
		assertEquals(List.copyOf(MusicTrackCatalog.sanitize(MusicTrackCatalog.defaultWheelTracks())), Game.strings(config, "wheelTracks"));
		// The expected order is title, none once the world is joined, settings, none after Escape,
		// then the wheel.
		assertEquals(List.of("TitleScreen", "none", "MusicSelectionScreen", "none", "MusicWheelScreen"), Game.linesStartingWith(printed, "screen: "));
	}

	@Test
	void shortModePlaysTheMenuListThenFadesInTheWorldList() throws Exception {
		// tick 21 lets the first menu track start before the world join; the 40 ticks after it
		// cover the menu track's 20-tick fade-out and the start of a world track.
		List<String> printed = Game.run(this.game, "tick 21", "sounds", "world join", "tick 40");

		List<String> played = Game.linesStartingWith(printed, "play: musicwheel:");
		assertEquals(2, played.size());
		assertTrue(MusicTrackCatalog.defaultMenuTracks().contains(played.get(0)));
		assertTrue(MusicTrackCatalog.defaultWorldTracks().contains(played.get(1)));
		// Only the menu track is playing, at 0.08, which is one fade-in step:
		// MusicPlaybackControllerTest shows twelve steps reach 0.96.
		assertEquals(List.of("musicwheel:" + played.get(0) + " volume 0.08"), Game.linesStartingWith(printed, "sound: "));
		assertTrue(printed.indexOf("stop: musicwheel:" + played.get(0)) < printed.indexOf("play: musicwheel:" + played.get(1)));
	}

	@Test
	void detailedModePlaysTheListOfTheCurrentMusicEvent() throws Exception {
		Files.createDirectories(this.game.resolve("config"));
		// Only detailedMode is set; every other setting is left for load to fill in.
		Files.writeString(this.game.resolve("config/musicwheel.json"), "{\"detailedMode\": true}");

		// music music.creative makes the creative music event current, so detailed mode draws from
		// that event's list.
		List<String> printed = Game.run(this.game, "world join", "music music.creative", "tick 21");

		List<String> played = Game.linesStartingWith(printed, "play: musicwheel:");
		assertEquals(1, played.size());
		assertTrue(List.of("music_game_creative_biome_fest", "music_game_creative_taswell").contains(played.get(0)));
	}

	@Test
	void wheelForcesThePointedTrackAndTheSameTrackTurnsItOff() throws Exception {
		// The wheel is centred at 427 240. The picks are a sector 100 pixels above the centre, the
		// same sector again, then the centre, which is the stop disc.
		String[] commands = Stream.of(
				new String[] {"world join"},
				Game.pickOnWheel(427, 140),
				new String[] {"tick"},
				Game.pickOnWheel(427, 140),
				Game.pickOnWheel(427, 240)
		).flatMap(Stream::of).toArray(String[]::new);

		List<String> printed = Game.run(this.game, commands);

		// Picking the playing track again stops it, and the stop disc with nothing forced reports
		// that no wheel track plays.
		assertEquals(List.of("Now playing: Mutation", "Stopped: Mutation", "No wheel track is playing"), Game.linesStartingWith(printed, "actionbar: "));
		// The forced track starts within the same pick, two printed lines after its message.
		assertEquals(printed.indexOf("actionbar: Now playing: Mutation") + 2, printed.indexOf("play: musicwheel:music_menu_mutation"));
	}

	@Test
	void settingsChangesAreSavedAtOnceAndDoneGoesBack() throws Exception {
		// The clicks at x 300 turn on detailed mode and the dark wheel theme; 427 388 is Done.
		List<String> printed = Game.run(this.game, "world join", "press O", "tick", "click 300 40", "click 300 70", "click 427 388");

		JsonObject config = Game.config(this.game);
		assertTrue(config.get("detailedMode").getAsBoolean());
		assertTrue(config.get("darkWheelTheme").getAsBoolean());
		// The settings were opened in a world, so Done returns to no screen.
		assertEquals(List.of("TitleScreen", "none", "MusicSelectionScreen", "none"), Game.linesStartingWith(printed, "screen: "));
	}

	@Test
	void modMenuOpensTheSettingsOverItsParent() throws Exception {
		// modmenu opens the settings through Mod Menu from the title screen, with that screen as
		// their parent.
		List<String> printed = Game.run(this.game, "modmenu", "click 300 70", "click 427 388");

		assertTrue(Game.config(this.game).get("darkWheelTheme").getAsBoolean());
		// Done goes back to the parent title screen instead of to no screen.
		assertEquals(List.of("TitleScreen", "MusicSelectionScreen", "TitleScreen"), Game.linesStartingWith(printed, "screen: "));
	}
}
