/*
 * Unit-tests the playback rules on the controller singleton without launching a game. getInstance
 * hands every test the same object. For that reason resetToDefaults runs before each test,
 * clearing the config and the forced wheel track that another test may have set. The delay test
 * draws 200 times for each average to cover its range.
 */
package dev.lannobex.musiccontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5819;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The playback rules: delays, the forced wheel track, when a track is replaced, and fading. */
class MusicPlaybackControllerTest {
	private final MusicPlaybackController controller = MusicPlaybackController.getInstance();
	private final class_5819 random = class_5819.method_43047();

	@BeforeEach
	void resetToDefaults() {
		this.controller.resetToDefaults();
	}

	@Test
	void delayVarianceIsAQuarterAtLeast15AndAtMostTheAverage() {
		// average, variance
		int[][] cases = {{900, 225}, {40, 15}, {10, 10}, {0, 0}};
		// The variance is a quarter of the average, raised to at least 15 and then capped at the
		// average. So 900 gives 225, 40 gives 10 raised to 15, 10 gives 15 capped to 10, and 0
		// gives 0.
		for (int[] delay : cases) {
			this.controller.getConfig().averageDelaySeconds = delay[0];
			assertEquals(delay[1], this.controller.getDelayVarianceSeconds());

			for (int draw = 0; draw < 200; draw++) {
				int ticks = this.controller.getNextDelayTicks(this.random);
				// Delays are whole seconds, counted at 20 ticks a second.
				assertEquals(0, ticks % 20);
				// Each draw lies within the average plus or minus the variance, with the lower end
				// kept at zero; for 900 that is 675 to 1125 seconds, or 13500 to 22500 ticks.
				assertTrue(ticks >= Math.max(0, delay[0] - delay[1]) * 20 && ticks <= (delay[0] + delay[1]) * 20, delay[0] + " gave " + ticks);
			}
		}
	}

	@Test
	void forcedWheelTrackIgnoresUnknownIdsLeadsTheSelectionAndIsClearedByReset() {
		this.controller.setForcedWheelTrack("records_pigstep");
		// The unknown id is ignored and leaves pigstep forced.
		this.controller.setForcedWheelTrack("unknown");

		MusicPlaybackController.PlaylistSelection selection = this.controller.getCurrentSelection(new class_310(System.out));
		// A forced track becomes a one-track selection keyed wheel: plus its id.
		assertEquals("wheel:records_pigstep", selection.key());
		assertEquals(List.of("records_pigstep"), selection.tracks());

		this.controller.resetToDefaults();
		assertNull(this.controller.getForcedWheelTrackId());
	}

	@Test
	void currentTrackIsReplacedOnlyWhenTheKeyChangesOrItLeavesTheList() {
		MusicPlaybackController.PlaylistSelection menu = new MusicPlaybackController.PlaylistSelection("short:MENU", null, List.of("music_menu_mutation"));
		// With no current track yet, nothing is replaced.
		assertFalse(this.controller.shouldReplaceCurrent(menu));

		// createNextTrack picks from the one-track list and makes that track current for the
		// checks that follow.
		assertEquals("music_menu_mutation", this.controller.createNextTrack(menu, this.random).id());
		assertFalse(this.controller.shouldReplaceCurrent(menu));
		// With the same tracks but a new key the track is replaced, and with the same key it is
		// replaced once the current track has left the list.
		assertTrue(this.controller.shouldReplaceCurrent(new MusicPlaybackController.PlaylistSelection("short:WORLD", null, menu.tracks())));
		assertTrue(this.controller.shouldReplaceCurrent(new MusicPlaybackController.PlaylistSelection("short:MENU", null, List.of("music_game_clark"))));
	}

	@Test
	void trackFadesInOverThirteenTicksAndOutOverTwenty() {
		TrackSoundInstance sound = new TrackSoundInstance(class_2960.method_60654("musicwheel:records_pigstep"));
		// Volume rises by 0.08 a tick from 0: twelve ticks give 0.96 and the thirteenth caps it at
		// 1.0.
		for (int tick = 0; tick < 12; tick++) {
			sound.method_16896();
		}
		assertEquals(0.96F, sound.getVolume(), 0.001F);
		sound.method_16896();
		assertEquals(1.0F, sound.getVolume());

		sound.beginFadeOut();
		// The fade-out lasts twenty ticks: method_4793 is still false after 19 and turns true on
		// the 20th, with the volume at 0.
		for (int tick = 0; tick < 19; tick++) {
			sound.method_16896();
		}
		assertFalse(sound.method_4793());
		sound.method_16896();
		assertTrue(sound.method_4793());
		assertEquals(0.0F, sound.getVolume(), 0.001F);
	}
}
