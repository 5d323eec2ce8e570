/*
 * Drives the wheel and settings screens with the mouse in launched games and checks what a player
 * would see. That means the action bar messages, the saved config, or pixels of screenshots taken
 * with the screenshot command. Coordinates follow the game's screen layout, with the wheel centred
 * at 427 240 and the settings content between x 272 and 582.
 */
package dev.lannobex.musiccontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The wheel's hit test and the settings screen's columns, limit and slider, as a player uses them. */
class ScreensTest {
	// How the stand-in game draws an active and an inactive button's box
	private static final int ACTIVE_BUTTON = 0xFF5A5A5A;
	private static final int INACTIVE_BUTTON = 0xFF2C2C2C;

	@TempDir
	Path game;

	@Test
	void wheelIgnoresTheGapBetweenSectorsAndTheDeadBandAroundStop() throws Exception {
		// Centre 427 240: the gap at 22.5 degrees, the dead band at radius 30, the stop disc, a sector
		String[] commands = Stream.of(
				new String[] {"world join"},
				Game.pickOnWheel(458, 166),
				Game.pickOnWheel(427, 210),
				Game.pickOnWheel(427, 240),
				Game.pickOnWheel(500, 240)
		).flatMap(Stream::of).toArray(String[]::new);

		List<String> printed = Game.run(this.game, commands);

		// Only two messages appear, so the first two picks do nothing. The gap point is about 80
		// pixels out and 22.7 degrees from straight up, and the dead-band point is 30 pixels out.
		// The stop disc reports no track, and the sector 73 pixels to the right plays Sweden.
		assertEquals(List.of("No wheel track is playing", "Now playing: Sweden"), Game.linesStartingWith(printed, "actionbar: "));
	}

	@Test
	void offColumnIsInactiveWhileTheWheelHoldsEight() throws Exception {
		Path full = this.game.resolve("full.png");
		Path room = this.game.resolve("room.png");

		// full.png is shot while the wheel holds eight tracks, and room.png after the click at 500
		// 160 makes room.
		Game.run(this.game, "world join", "press O", "tick", "click 570 98", "click 570 98", "screenshot " + full, "click 500 160", "screenshot " + room, "click 340 160");

		// The pixel at 275 152 lies on an off-column button: inactive while the wheel is full,
		// active once there is room.
		assertEquals(INACTIVE_BUTTON, ImageIO.read(full.toFile()).getRGB(275, 152));
		assertEquals(ACTIVE_BUTTON, ImageIO.read(room.toFile()).getRGB(275, 152));
		assertEquals(List.copyOf(MusicTrackCatalog.sanitize(MusicTrackCatalog.defaultWheelTracks())), Game.strings(Game.config(this.game), "wheelTracks"));
	}

	@Test
	void columnsScrollByMouseWheelAndScrollbarDrag() throws Exception {
		// Scrolling one notch down in the column at 340 200, then dragging the scrollbar at x 417
		// down to 314, each bring a lower track under 340 160 before the click there.
		Game.run(this.game, "world join", "press O", "tick", "scroll 340 200 -1", "click 340 160", "mousedown 417 160", "drag 417 314", "mouseup 417 314", "click 340 160");

		List<String> menuTracks = Game.strings(Game.config(this.game), "shortMenuTracks");
		assertTrue(menuTracks.contains("music_game_clark"), menuTracks::toString);
		assertTrue(menuTracks.contains("music_game_subwoofer_lullaby"), menuTracks::toString);
	}

	@Test
	void settingsShowTheirTitleAndCountLines() throws Exception {
		Path shot = this.game.resolve("settings.png");
		Game.run(this.game, "world join", "press O", "tick", "screenshot " + shot);

		BufferedImage image = ImageIO.read(shot.toFile());
		// The title at y 12, the two count lines at 326 and 338, where nothing else is drawn
		for (int y : new int[] {12, 326, 338}) {
			// The background is sampled at x 0, outside the content band searched below.
			int background = image.getRGB(0, y);
			boolean drawn = false;
			// Any pixel that differs from the background within a 9-pixel-high row between x 272
			// and 582 counts as drawn text.
			for (int x = 272; x < 582 && !drawn; x++) {
				for (int row = y; row < y + 9; row++) {
					drawn |= image.getRGB(x, row) != background;
				}
			}
			assertTrue(drawn, "nothing drawn at y " + y);
		}
	}

	@Test
	void delaySliderMovesInFiveSecondSteps() throws Exception {
		// A click at 377 360 puts the slider at 300 seconds, a multiple of five.
		Game.run(this.game, "world join", "press O", "tick", "click 377 360");

		assertEquals(300, Game.config(this.game).get("averageDelaySeconds").getAsInt());
	}
}
