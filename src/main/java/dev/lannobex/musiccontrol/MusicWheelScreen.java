/*
 * Draws an eight-sector radial picker centred in the view and, once the selection is finished,
 * toggles the controller's forced wheel track based on the sector or central stop circle under the
 * cursor. Circles, a ring and wedges are rasterized once into per-row pixel spans. These spans
 * paint generated base and per-sector overlay images, which are registered once behind a static
 * flag, and also fill the inner ring and stop button directly each frame. Each render pass first
 * recomputes the hover state from the mouse, then layers the base texture, the active overlay, the
 * hover overlay, the labels and the centre elements. Angles run clockwise from straight up, so
 * sector 0 sits at the top.
 */
package dev.lannobex.musiccontrol;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1060;
import net.minecraft.class_10799;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public final class MusicWheelScreen extends class_437 {
	private static final int SECTOR_COUNT = 8;
	private static final int OUTER_RADIUS = 108;
	private static final int INNER_RADIUS = 42;
	/**
	 * Resolves to 24, so the stop circle lies well inside the 42-pixel inner radius, and points
	 * between 24 and 42 from the centre hover nothing.
	 */
	private static final int STOP_RADIUS = INNER_RADIUS - 18;
	private static final int TEXT_RADIUS = 74;
	/**
	 * Resolves to 45 degrees per sector.
	 */
	private static final double SECTOR_STEP_DEGREES = 360.0D / SECTOR_COUNT;
	/**
	 * Each sector has 22.5 degrees on each side of its centre, so this leaves a 4-degree dead band
	 * on each side between neighbouring wedges, where hovering selects nothing.
	 */
	private static final double SECTOR_HALF_DEGREES = 18.5D;
	private static final int TEXT_MAX_WIDTH = 58;
	/**
	 * Resolves to 124; with a 250-pixel texture and centre 125, the outer glow spans columns 1 to
	 * 249 and stays inside the image.
	 */
	private static final int TEXTURE_RADIUS = OUTER_RADIUS + 16;
	private static final int TEXTURE_SIZE = 250;
	private static final int TEXTURE_CENTER = TEXTURE_SIZE / 2;

	/**
	 * Built once when the class loads and shared by every instance; the texture images and the
	 * per-frame fills both read them.
	 */
	private static final RasterShape OUTER_GLOW_SHAPE = rasterizeCircle(TEXTURE_RADIUS);
	private static final RasterShape INNER_GLOW_SHAPE = rasterizeCircle(TEXTURE_RADIUS - 8);
	private static final RasterShape DISC_SHAPE = rasterizeCircle(OUTER_RADIUS);
	private static final RasterShape DISC_BORDER_SHAPE = rasterizeRing(OUTER_RADIUS - 10, OUTER_RADIUS + 2);
	private static final RasterShape INNER_RING_SHAPE = rasterizeCircle(INNER_RADIUS - 5);
	private static final RasterShape STOP_SHAPE = rasterizeCircle(STOP_RADIUS);
	private static final RasterShape STOP_INNER_SHAPE = rasterizeCircle(STOP_RADIUS - 3);
	private static final RasterShape CENTER_DOT_SHAPE = rasterizeCircle(2);
	/**
	 * Uses the same half-angle as computeHoveredSectorIndex, so the highlighted wedge matches the
	 * region that registers as hovered.
	 */
	private static final RasterShape[] SECTOR_SHAPES = createSectorShapes();

	private static final class_2960 LIGHT_BASE_TEXTURE = class_2960.method_60655("musicwheel", "generated/wheel_light_base");
	private static final class_2960 DARK_BASE_TEXTURE = class_2960.method_60655("musicwheel", "generated/wheel_dark_base");
	/**
	 * Each array holds eight ids whose suffix is the sector index, so element i always belongs to
	 * sector i.
	 */
	private static final class_2960[] LIGHT_HOVER_TEXTURES = createTextureIds("generated/wheel_light_hover_");
	private static final class_2960[] DARK_HOVER_TEXTURES = createTextureIds("generated/wheel_dark_hover_");
	private static final class_2960[] LIGHT_ACTIVE_TEXTURES = createTextureIds("generated/wheel_light_active_");
	private static final class_2960[] DARK_ACTIVE_TEXTURES = createTextureIds("generated/wheel_dark_active_");

	/**
	 * Shared by all instances; set only after all textures are registered, so an exception part
	 * way through makes the next call rebuild every texture.
	 */
	private static boolean texturesInitialized;

	private final class_437 previousScreen;
	private final MusicPlaybackController controller = MusicPlaybackController.getInstance();
	@Nullable
	private final String openingForcedTrackId;

	@Nullable
	private String hoveredTrackId;
	private boolean hoveredStop;
	/**
	 * -1 means no sector; stays -1 whenever the stop circle is hovered.
	 */
	private int hoveredSectorIndex = -1;
	/**
	 * Guards finishSelection so the choice is committed at most once.
	 */
	private boolean finished;

	public MusicWheelScreen(@Nullable class_437 previousScreen) {
		super(class_2561.method_43471("screen.musicwheel.wheel.title"));
		this.previousScreen = previousScreen;
		this.openingForcedTrackId = this.controller.getForcedWheelTrackId();
	}

	/**
	 * Lets a caller build and register the textures before the first render instead of during it.
	 */
	public static void preloadTextures(class_310 client) {
		ensureTexturesInitialized(client);
	}

	@Override
	public boolean method_25421() {
		return false;
	}

	@Override
	public void method_25419() {
		this.finishSelection();
	}

	/**
	 * Does nothing if already finished, or if field_22787 is null; in the null case finished stays
	 * false, so a later call can still commit. Stop hovered clears the current forced track. A
	 * hovered track equal to the one forced at opening is turned off, and any other hovered track
	 * is forced. With nothing hovered, or with an empty sector hovered, no setting changes before
	 * previousScreen is restored.
	 */
	public void finishSelection() {
		if (this.finished || this.field_22787 == null) {
			return;
		}

		this.finished = true;
		if (this.hoveredStop) {
			this.stopTrackFromWheel();
		} else if (this.hoveredTrackId != null) {
			if (this.hoveredTrackId.equals(this.openingForcedTrackId)) {
				this.controller.setForcedWheelTrack(null);
				this.sendActionbar(class_2561.method_43469("screen.musicwheel.wheel.track_disabled", MusicTrackCatalog.displayName(this.hoveredTrackId)).method_27692(class_124.field_1061));
			} else {
				this.controller.setForcedWheelTrack(this.hoveredTrackId);
				this.sendActionbar(class_2561.method_43469("screen.musicwheel.wheel.track_enabled", MusicTrackCatalog.displayName(this.hoveredTrackId)).method_27692(class_124.field_1060));
			}
		}

		this.field_22787.method_1507(this.previousScreen);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		if (this.field_22787 != null) {
			ensureTexturesInitialized(this.field_22787);
		}

		// List positions map directly to sector indices; entries past the eighth never get a
		// sector.
		List<String> wheelTracks = this.controller.getTracksForShortScope(MusicPlaybackController.ShortScope.WHEEL);
		int centerX = this.field_22789 / 2;
		int centerY = this.field_22790 / 2;

		this.updateHoveredTrack(mouseX, mouseY, wheelTracks);
		this.drawWheel(context, centerX, centerY, wheelTracks);

		// With no tracks, only the empty hint is drawn, 126 pixels below the centre; the hover
		// fields were still updated above, so stop can still be chosen.
		if (wheelTracks.isEmpty()) {
			context.method_27534(this.field_22793, class_2561.method_43471("screen.musicwheel.wheel.empty"), centerX, centerY + OUTER_RADIUS + 18, this.emptyHintColor());
			return;
		}

		if (this.hoveredTrackId != null) {
			context.method_27534(this.field_22793, class_2561.method_43470(MusicTrackCatalog.displayName(this.hoveredTrackId)), centerX, centerY + OUTER_RADIUS + 18, this.hintTextColor());
		} else if (this.hoveredStop) {
			context.method_27534(this.field_22793, class_2561.method_43471("screen.musicwheel.wheel.stop_hint"), centerX, centerY + OUTER_RADIUS + 18, this.stopHintColor());
		} else {
			context.method_27534(this.field_22793, class_2561.method_43471("screen.musicwheel.wheel.help"), centerX, centerY + OUTER_RADIUS + 18, this.hintTextColor());
		}
	}

	private void drawWheel(class_332 context, int centerX, int centerY, List<String> wheelTracks) {

		// Layer order matters: base disc first, then the active wedge, then the hover wedge, so
		// hover paints over active when both are the same sector.
		this.drawWheelTexture(context, this.isDarkTheme() ? DARK_BASE_TEXTURE : LIGHT_BASE_TEXTURE, centerX, centerY);

		@Nullable String activeTrackId = this.controller.getForcedWheelTrackId();
		if (activeTrackId != null) {
			// Only the first sector whose track equals the forced id gets the active overlay,
			// because the loop breaks after drawing it.
			for (int index = 0; index < SECTOR_COUNT; index++) {
				@Nullable String trackId = index < wheelTracks.size() ? wheelTracks.get(index) : null;
				if (trackId != null && trackId.equals(activeTrackId)) {
					this.drawWheelTexture(context, this.isDarkTheme() ? DARK_ACTIVE_TEXTURES[index] : LIGHT_ACTIVE_TEXTURES[index], centerX, centerY);
					break;
				}
			}
		}

		// The hover overlay also appears over a sector with no track, because the index is set
		// independently of the list length; hoveredTrackId stays null there.
		if (this.hoveredSectorIndex >= 0) {
			this.drawWheelTexture(context, this.isDarkTheme() ? DARK_HOVER_TEXTURES[this.hoveredSectorIndex] : LIGHT_HOVER_TEXTURES[this.hoveredSectorIndex], centerX, centerY);
		}

		for (int index = 0; index < SECTOR_COUNT; index++) {
			@Nullable String trackId = index < wheelTracks.size() ? wheelTracks.get(index) : null;
			boolean active = trackId != null && trackId.equals(activeTrackId);
			this.drawSectorLabel(context, centerX, centerY, index, trackId, index == this.hoveredSectorIndex, active);
		}

		// Drawn after the labels so the inner ring, stop button and centre dot sit on top of
		// everything else.
		drawShape(context, centerX, centerY, INNER_RING_SHAPE, this.innerRingColor());
		// The stop button takes its active colour whenever any track is forced, whichever sector
		// holds it.
		this.drawStopButton(context, centerX, centerY, this.hoveredStop, activeTrackId != null);
		drawShape(context, centerX, centerY, CENTER_DOT_SHAPE, this.centerDotColor());
	}

	/**
	 * Places the label on a circle of radius 74 at the sector's centre angle; for example, index 2
	 * (90 degrees) gives sin 1 and cos 0, so the text centre is 74 pixels right of the wheel
	 * centre. Hover colour overrides active colour.
	 */
	private void drawSectorLabel(class_332 context, int centerX, int centerY, int index, @Nullable String trackId, boolean hovered, boolean active) {
		if (trackId == null) {
			return;
		}

		double angleRadians = Math.toRadians(sectorCenterAngle(index));
		int textCenterX = centerX + (int) Math.round(Math.sin(angleRadians) * TEXT_RADIUS);
		int textCenterY = centerY - (int) Math.round(Math.cos(angleRadians) * TEXT_RADIUS);
		int textColor = active ? this.activeTextColor() : this.textColor();
		if (hovered) {
			textColor = this.hoverTextColor();
		}

		List<String> lines = this.wrapLabel(MusicTrackCatalog.displayName(trackId), TEXT_MAX_WIDTH, 2);
		if (lines.isEmpty()) {
			return;
		}

		// Centres the block vertically: two lines give startY = centre - 9, so the lines sit at -9
		// and +1, with a 10-pixel step.
		int startY = textCenterY - ((lines.size() * 9) / 2);
		for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
			context.method_27534(this.field_22793, class_2561.method_43470(lines.get(lineIndex)), textCenterX, startY + (lineIndex * 10), textColor);
		}
	}

	/**
	 * The stop circle takes priority over sectors. A track is set only when the index falls inside
	 * the list, so all three fields are replaced together and stay consistent with each other.
	 */
	private void updateHoveredTrack(int mouseX, int mouseY, List<String> wheelTracks) {
		boolean newHoveredStop = this.isHoveringStop(mouseX, mouseY);
		int newHoveredSectorIndex = newHoveredStop ? -1 : this.computeHoveredSectorIndex(mouseX, mouseY);
		@Nullable String newHoveredTrack = newHoveredSectorIndex >= 0 && newHoveredSectorIndex < wheelTracks.size()
			? wheelTracks.get(newHoveredSectorIndex)
			: null;

		if (newHoveredStop == this.hoveredStop && newHoveredSectorIndex == this.hoveredSectorIndex
			&& ((newHoveredTrack == null && this.hoveredTrackId == null)
				|| (newHoveredTrack != null && newHoveredTrack.equals(this.hoveredTrackId)))) {
			return;
		}

		this.hoveredStop = newHoveredStop;
		this.hoveredSectorIndex = newHoveredSectorIndex;
		this.hoveredTrackId = newHoveredTrack;
	}

	private void drawStopButton(class_332 context, int centerX, int centerY, boolean hovered, boolean active) {
		drawShape(context, centerX, centerY, STOP_SHAPE, this.stopColor(hovered, active));
		drawShape(context, centerX, centerY, STOP_INNER_SHAPE, this.stopInnerColor());
		// Offset 4 pixels up so a single text line sits roughly on the centre.
		context.method_27534(this.field_22793, class_2561.method_43471("screen.musicwheel.wheel.stop"), centerX, centerY - 4, this.stopTextColor());
	}

	/**
	 * Only distances from 42 to 108 inclusive count. The angle is rounded to the nearest multiple
	 * of 45 and wrapped with % 8: 350 degrees gives floor(372.5 / 45) = 8, which wraps to 0, then
	 * differs by 10 from the centre, so sector 0 is returned. At 70 degrees the index is 2, but
	 * the difference of 20 exceeds 18.5, so the result is -1.
	 */
	private int computeHoveredSectorIndex(int mouseX, int mouseY) {
		int centerX = this.field_22789 / 2;
		int centerY = this.field_22790 / 2;
		double dx = mouseX - centerX;
		double dy = mouseY - centerY;
		double distanceSquared = dx * dx + dy * dy;
		if (distanceSquared < (double) INNER_RADIUS * INNER_RADIUS || distanceSquared > (double) OUTER_RADIUS * OUTER_RADIUS) {
			return -1;
		}

		double angle = angleFromTopDegrees(dx, dy);
		int index = (int) Math.floor((angle + SECTOR_STEP_DEGREES / 2.0D) / SECTOR_STEP_DEGREES) % SECTOR_COUNT;
		return Math.abs(angleDifferenceDegrees(angle, sectorCenterAngle(index))) <= SECTOR_HALF_DEGREES ? index : -1;
	}

	private boolean isHoveringStop(int mouseX, int mouseY) {
		int centerX = this.field_22789 / 2;
		int centerY = this.field_22790 / 2;
		double dx = mouseX - centerX;
		double dy = mouseY - centerY;
		return dx * dx + dy * dy <= (double) STOP_RADIUS * STOP_RADIUS;
	}

	/**
	 * Reads the current forced track rather than the opening one; when none is forced, it only
	 * reports that playback is already stopped.
	 */
	private void stopTrackFromWheel() {
		@Nullable String currentForced = this.controller.getForcedWheelTrackId();
		if (currentForced == null) {
			this.sendActionbar(class_2561.method_43471("screen.musicwheel.wheel.already_stopped").method_27692(class_124.field_1080));
			return;
		}

		this.controller.setForcedWheelTrack(null);
		this.sendActionbar(class_2561.method_43469("screen.musicwheel.wheel.track_disabled", MusicTrackCatalog.displayName(currentForced)).method_27692(class_124.field_1061));
	}

	/**
	 * Read on every call, so a theme change in the controller shows on the next frame; the
	 * generated textures already exist for both themes.
	 */
	private boolean isDarkTheme() {
		return this.controller.isDarkWheelTheme();
	}

	private int glowOuterColor() {
		return this.isDarkTheme() ? 0x18000000 : 0x18FFFFFF;
	}

	private int glowInnerColor() {
		return this.isDarkTheme() ? 0x30000000 : 0x30FFFFFF;
	}

	private int ringBaseColor() {
		return this.isDarkTheme() ? 0xA02B333A : 0x964F6370;
	}

	private int discColor() {
		return this.isDarkTheme() ? 0xE7323940 : 0xECEDF2F5;
	}

	private int innerRingColor() {
		return this.isDarkTheme() ? 0xB046515C : 0x80A2ADB7;
	}

	private int centerDotColor() {
		return this.isDarkTheme() ? 0xFFCBD2D8 : 0xFF7C8995;
	}

	private int sectorColor(boolean empty, boolean hovered, boolean active) {
		if (this.isDarkTheme()) {
			if (hovered) {
				return 0xFF4A5A66;
			}
			if (active) {
				return 0xFF425C49;
			}
			return empty ? 0xFF313941 : 0xFF3B4650;
		}
		if (hovered) {
			return 0xFFFFFFFF;
		}
		if (active) {
			return 0xFFF0FAF2;
		}
		return empty ? 0xDCE8EDF1 : 0xF4F7F8FA;
	}

	/**
	 * Hovered takes precedence over active, and active over idle.
	 */
	private int stopColor(boolean hovered, boolean active) {
		if (this.isDarkTheme()) {
			return hovered ? 0xFF84545D : active ? 0xFF6D474F : 0xFF58626C;
		}
		return hovered ? 0xFFE7CDD1 : active ? 0xFFDEC2C6 : 0xFFD6DBE1;
	}

	private int stopInnerColor() {
		return this.isDarkTheme() ? 0x408894A0 : 0x40FFFFFF;
	}

	private int textColor() {
		return this.isDarkTheme() ? 0xFFF0F4F8 : 0xFF344553;
	}

	private int hoverTextColor() {
		return this.isDarkTheme() ? 0xFFFFFFFF : 0xFF243544;
	}

	private int activeTextColor() {
		return this.isDarkTheme() ? 0xFFD8F0DD : 0xFF2C5B37;
	}

	private int stopTextColor() {
		return this.isDarkTheme() ? 0xFFF9E8EB : 0xFF6A3D47;
	}

	private int hintTextColor() {
		return this.isDarkTheme() ? 0xFFE7EDF2 : 0xFFFFFFFF;
	}

	private int stopHintColor() {
		return this.isDarkTheme() ? 0xFFFFD8DE : 0xFFFFDFDF;
	}

	private int emptyHintColor() {
		return this.isDarkTheme() ? 0xFFFFCACA : 0xFFFFB4B4;
	}

	private int separatorColor() {
		return this.isDarkTheme() ? 0xCC66727E : 0xCC8A939A;
	}

	private static class_2960[] createTextureIds(String prefix) {
		class_2960[] ids = new class_2960[SECTOR_COUNT];
		for (int index = 0; index < SECTOR_COUNT; index++) {
			ids[index] = class_2960.method_60655("musicwheel", prefix + index);
		}
		return ids;
	}

	/**
	 * Builds two base images and 32 sector overlays, one per sector for each theme and each of the
	 * hover and active states, and registers each under its fixed id.
	 */
	private static void ensureTexturesInitialized(class_310 client) {
		if (texturesInitialized) {
			return;
		}

		class_1060 textureManager = client.method_1531();
		registerTexture(textureManager, LIGHT_BASE_TEXTURE, createBaseImage(false));
		registerTexture(textureManager, DARK_BASE_TEXTURE, createBaseImage(true));

		for (int index = 0; index < SECTOR_COUNT; index++) {
			registerTexture(textureManager, LIGHT_HOVER_TEXTURES[index], createSectorOverlayImage(index, false, true));
			registerTexture(textureManager, DARK_HOVER_TEXTURES[index], createSectorOverlayImage(index, true, true));
			registerTexture(textureManager, LIGHT_ACTIVE_TEXTURES[index], createSectorOverlayImage(index, false, false));
			registerTexture(textureManager, DARK_ACTIVE_TEXTURES[index], createSectorOverlayImage(index, true, false));
		}

		texturesInitialized = true;
	}

	private static void registerTexture(class_1060 textureManager, class_2960 id, class_1011 image) {
		// The supplier labels the wrapped image with its id string.
		textureManager.method_4616(id, new class_1043(() -> id.toString(), image));
	}

	/**
	 * Painting order sets the layering: outer glow, inner glow, disc, border ring, then separators
	 * along the sector boundaries.
	 */
	private static class_1011 createBaseImage(boolean darkTheme) {
		class_1011 image = new class_1011(TEXTURE_SIZE, TEXTURE_SIZE, false);
		clearImage(image);
		paintShape(image, OUTER_GLOW_SHAPE, TEXTURE_CENTER, TEXTURE_CENTER, darkTheme ? 0x18000000 : 0x18FFFFFF);
		paintShape(image, INNER_GLOW_SHAPE, TEXTURE_CENTER, TEXTURE_CENTER, darkTheme ? 0x30000000 : 0x30FFFFFF);
		paintShape(image, DISC_SHAPE, TEXTURE_CENTER, TEXTURE_CENTER, darkTheme ? 0xE7323940 : 0xECEDF2F5);
		paintShape(image, DISC_BORDER_SHAPE, TEXTURE_CENTER, TEXTURE_CENTER, darkTheme ? 0xA02B333A : 0x964F6370);
		paintSeparatorLines(image, darkTheme ? 0xCC66727E : 0xCC8A939A);
		return image;
	}

	/**
	 * The image holds a single wedge on a cleared background, so drawing it over the base tints
	 * only that sector; hovered selects the hover colour, otherwise the active colour.
	 */
	private static class_1011 createSectorOverlayImage(int sectorIndex, boolean darkTheme, boolean hovered) {
		class_1011 image = new class_1011(TEXTURE_SIZE, TEXTURE_SIZE, false);
		clearImage(image);
		int color;
		if (darkTheme) {
			color = hovered ? 0xFF4A5A66 : 0xFF425C49;
		} else {
			color = hovered ? 0xFFFFFFFF : 0xFFF0FAF2;
		}
		paintShape(image, SECTOR_SHAPES[sectorIndex], TEXTURE_CENTER, TEXTURE_CENTER, color);
		return image;
	}

	/**
	 * Sets every pixel to 0 before painting, so pixels that no shape covers hold 0.
	 */
	private static void clearImage(class_1011 image) {
		for (int y = 0; y < image.method_4323(); y++) {
			for (int x = 0; x < image.method_4307(); x++) {
				image.method_61941(x, y, 0);
			}
		}
	}

	private static void paintSeparatorLines(class_1011 image, int color) {
		for (int index = 0; index < SECTOR_COUNT; index++) {
			// Adding half a step places each line midway between two sector centres; index 0 gives
			// 22.5 degrees. Each line runs from radius 42 to 108.
			double angleRadians = Math.toRadians(sectorCenterAngle(index) + SECTOR_STEP_DEGREES / 2.0D);
			int x1 = TEXTURE_CENTER + (int) Math.round(Math.sin(angleRadians) * INNER_RADIUS);
			int y1 = TEXTURE_CENTER - (int) Math.round(Math.cos(angleRadians) * INNER_RADIUS);
			int x2 = TEXTURE_CENTER + (int) Math.round(Math.sin(angleRadians) * OUTER_RADIUS);
			int y2 = TEXTURE_CENTER - (int) Math.round(Math.cos(angleRadians) * OUTER_RADIUS);
			paintLine(image, x1, y1, x2, y2, color);
		}
	}

	/**
	 * Rows are offset by minY from the centre, and spans are half-open [start, end) column
	 * offsets. Rows and columns outside the image are clipped, so a shape larger than the image
	 * paints only its visible part.
	 */
	private static void paintShape(class_1011 image, RasterShape shape, int centerX, int centerY, int color) {
		for (int rowIndex = 0; rowIndex < shape.rows.length; rowIndex++) {
			int[] spans = shape.rows[rowIndex];
			int y = centerY + shape.minY + rowIndex;
			if (y < 0 || y >= image.method_4323()) {
				continue;
			}

			for (int spanIndex = 0; spanIndex < spans.length; spanIndex += 2) {
				int startX = centerX + spans[spanIndex];
				int endX = centerX + spans[spanIndex + 1];
				for (int x = Math.max(0, startX); x < Math.min(image.method_4307(), endX); x++) {
					image.method_61941(x, y, color);
				}
			}
		}
	}

	/**
	 * Steps through the longer axis one pixel at a time and rounds the other coordinate, both
	 * endpoints included. Coincident endpoints paint one pixel, and out-of-range points are
	 * skipped.
	 */
	private static void paintLine(class_1011 image, int x1, int y1, int x2, int y2, int color) {
		int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
		if (steps <= 0) {
			if (x1 >= 0 && x1 < image.method_4307() && y1 >= 0 && y1 < image.method_4323()) {
				image.method_61941(x1, y1, color);
			}
			return;
		}

		for (int step = 0; step <= steps; step++) {
			double progress = step / (double) steps;
			int x = (int) Math.round(x1 + (x2 - x1) * progress);
			int y = (int) Math.round(y1 + (y2 - y1) * progress);
			if (x >= 0 && x < image.method_4307() && y >= 0 && y < image.method_4323()) {
				image.method_61941(x, y, color);
			}
		}
	}

	private void drawWheelTexture(class_332 context, class_2960 texture, int centerX, int centerY) {
		// Offsets by TEXTURE_CENTER so texture pixel (125, 125) lands on the wheel centre; the
		// full 250-pixel square is drawn at one-to-one scale.
		context.method_25290(
			class_10799.field_56883,
			texture,
			centerX - TEXTURE_CENTER,
			centerY - TEXTURE_CENTER,
			0.0F,
			0.0F,
			TEXTURE_SIZE,
			TEXTURE_SIZE,
			TEXTURE_SIZE,
			TEXTURE_SIZE
		);
	}

	private void sendActionbar(class_2561 message) {
		class_310 client = this.field_22787;
		// Skipped silently when either the client or its field_1724 is null, so the selection
		// still applies without a message.
		if (client == null || client.field_1724 == null) {
			return;
		}

		client.field_1724.method_7353(message, true);
	}

	/**
	 * Every line except the last is split at bestSplitIndex. The last allowed line, or any split
	 * that would leave nothing or everything, takes the rest truncated with "...". A blank label
	 * yields an empty list, which drawSectorLabel skips.
	 */
	private List<String> wrapLabel(String label, int maxWidth, int maxLines) {
		List<String> lines = new ArrayList<>(maxLines);
		String remaining = label.trim();
		if (remaining.isEmpty()) {
			return lines;
		}

		for (int lineIndex = 0; lineIndex < maxLines && !remaining.isEmpty(); lineIndex++) {
			if (lineIndex == maxLines - 1) {
				lines.add(this.trimToWidth(remaining, maxWidth));
				break;
			}

			int splitAt = this.bestSplitIndex(remaining, maxWidth);
			if (splitAt <= 0 || splitAt >= remaining.length()) {
				lines.add(this.trimToWidth(remaining, maxWidth));
				break;
			}

			lines.add(remaining.substring(0, splitAt).trim());
			remaining = remaining.substring(splitAt).trim();
		}

		return lines;
	}

	/**
	 * Returns the full length when the text fits. Otherwise it scans prefixes until one is too
	 * wide, remembering the last space whose preceding prefix fits. For "Big Song Title", if "Big
	 * Song" fits but "Big Song T" does not, the split lands at index 8.
	 */
	private int bestSplitIndex(String text, int maxWidth) {
		if (this.field_22793.method_1727(text) <= maxWidth) {
			return text.length();
		}

		int splitAt = -1;
		for (int index = 1; index < text.length(); index++) {
			String candidate = text.substring(0, index).trim();
			if (candidate.isEmpty()) {
				continue;
			}

			if (this.field_22793.method_1727(candidate) > maxWidth) {
				break;
			}

			if (text.charAt(index) == ' ') {
				splitAt = index;
			}
		}

		if (splitAt > 0) {
			return splitAt;
		}

		// Fallback when no space works: the longest prefix of length at least 2 that fits, which
		// breaks mid-word; if none fits, 1 is returned.
		for (int index = text.length(); index > 1; index--) {
			String candidate = text.substring(0, index).trim();
			if (candidate.isEmpty()) {
				continue;
			}

			if (this.field_22793.method_1727(candidate) <= maxWidth) {
				return index;
			}
		}

		return Math.min(1, text.length());
	}

	/**
	 * Shortens one character at a time from the end, appending "...", and returns the first
	 * candidate that fits; if even one character plus "..." is too wide, only "..." is returned.
	 */
	private String trimToWidth(String text, int maxWidth) {
		String trimmed = text.trim();
		if (trimmed.isEmpty() || this.field_22793.method_1727(trimmed) <= maxWidth) {
			return trimmed;
		}

		String suffix = "...";
		for (int length = trimmed.length() - 1; length > 0; length--) {
			String candidate = trimmed.substring(0, length).trim() + suffix;
			if (this.field_22793.method_1727(candidate) <= maxWidth) {
				return candidate;
			}
		}

		return suffix;
	}

	private static RasterShape[] createSectorShapes() {
		RasterShape[] shapes = new RasterShape[SECTOR_COUNT];
		for (int index = 0; index < SECTOR_COUNT; index++) {
			shapes[index] = rasterizeSector(INNER_RADIUS, OUTER_RADIUS, sectorCenterAngle(index), SECTOR_HALF_DEGREES);
		}
		return shapes;
	}

	/**
	 * Samples pixel centres within the square of side 2r. For radius 2, row -2 gets span [-1, 1),
	 * row -1 gets [-2, 2), and row 2 stays empty because its centres lie at y 2.5.
	 */
	private static RasterShape rasterizeCircle(int radius) {
		return rasterizeShape(-radius, radius, -radius, radius, (x, y) -> x * x + y * y <= (double) radius * radius);
	}

	/**
	 * Both the inner and the outer bounds are inclusive.
	 */
	private static RasterShape rasterizeRing(int innerRadius, int outerRadius) {
		return rasterizeShape(
			-outerRadius,
			outerRadius,
			-outerRadius,
			outerRadius,
			(x, y) -> {
				double distanceSquared = x * x + y * y;
				return distanceSquared <= (double) outerRadius * outerRadius
					&& distanceSquared >= (double) innerRadius * innerRadius;
			}
		);
	}

	/**
	 * The same distance and angle test as the hover check, applied to pixel centres relative to
	 * the wheel centre.
	 */
	private static RasterShape rasterizeSector(int innerRadius, int outerRadius, double centerAngleDegrees, double halfAngleDegrees) {
		return rasterizeShape(
			-outerRadius,
			outerRadius,
			-outerRadius,
			outerRadius,
			(x, y) -> {
				double distanceSquared = x * x + y * y;
				if (distanceSquared < (double) innerRadius * innerRadius || distanceSquared > (double) outerRadius * outerRadius) {
					return false;
				}
				double angle = angleFromTopDegrees(x, y);
				return Math.abs(angleDifferenceDegrees(angle, centerAngleDegrees)) <= halfAngleDegrees;
			}
		);
	}

	/**
	 * Note the argument order (minY, maxY, minX, maxX). Each row records runs of inside pixels as
	 * [start, end) pairs, and a run still open at maxX closes at maxX + 1. Row i of the result
	 * corresponds to y = minY + i; minX is not stored because spans hold absolute offsets.
	 */
	private static RasterShape rasterizeShape(int minY, int maxY, int minX, int maxX, ShapePredicate predicate) {
		List<int[]> rows = new ArrayList<>(maxY - minY + 1);
		for (int y = minY; y <= maxY; y++) {
			List<Integer> spans = new ArrayList<>();
			boolean inRun = false;
			int runStart = 0;
			for (int x = minX; x <= maxX; x++) {
				boolean inside = predicate.test(x + 0.5D, y + 0.5D);
				if (inside && !inRun) {
					runStart = x;
					inRun = true;
				} else if (!inside && inRun) {
					spans.add(runStart);
					spans.add(x);
					inRun = false;
				}
			}

			if (inRun) {
				spans.add(runStart);
				spans.add(maxX + 1);
			}

			rows.add(toIntArray(spans));
		}

		return new RasterShape(minY, rows.toArray(int[][]::new));
	}

	private static int[] toIntArray(List<Integer> values) {
		int[] array = new int[values.size()];
		for (int index = 0; index < values.size(); index++) {
			array[index] = values.get(index);
		}
		return array;
	}

	/**
	 * Each span becomes a one-pixel-high fill from its start to its end offset, matching the
	 * half-open spans. Empty rows are skipped, and there is no clipping here, unlike paintShape.
	 */
	private static void drawShape(class_332 context, int centerX, int centerY, RasterShape shape, int color) {
		for (int rowIndex = 0; rowIndex < shape.rows.length; rowIndex++) {
			int[] spans = shape.rows[rowIndex];
			if (spans.length == 0) {
				continue;
			}

			int y = centerY + shape.minY + rowIndex;
			for (int spanIndex = 0; spanIndex < spans.length; spanIndex += 2) {
				context.method_25294(
					centerX + spans[spanIndex],
					y,
					centerX + spans[spanIndex + 1],
					y + 1,
					color
				);
			}
		}
	}

	private void drawSeparators(class_332 context, int centerX, int centerY) {
		for (int index = 0; index < SECTOR_COUNT; index++) {
			double angleRadians = Math.toRadians(sectorCenterAngle(index) + SECTOR_STEP_DEGREES / 2.0D);
			int x1 = centerX + (int) Math.round(Math.sin(angleRadians) * INNER_RADIUS);
			int y1 = centerY - (int) Math.round(Math.cos(angleRadians) * INNER_RADIUS);
			int x2 = centerX + (int) Math.round(Math.sin(angleRadians) * OUTER_RADIUS);
			int y2 = centerY - (int) Math.round(Math.cos(angleRadians) * OUTER_RADIUS);
			drawLine(context, x1, y1, x2, y2, this.separatorColor());
		}
	}

	private static void drawLine(class_332 context, int x1, int y1, int x2, int y2, int color) {
		int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
		if (steps <= 0) {
			context.method_25294(x1, y1, x1 + 1, y1 + 1, color);
			return;
		}

		for (int step = 0; step <= steps; step++) {
			double progress = step / (double) steps;
			int x = (int) Math.round(x1 + (x2 - x1) * progress);
			int y = (int) Math.round(y1 + (y2 - y1) * progress);
			context.method_25294(x, y, x + 1, y + 1, color);
		}
	}

	private boolean isPointInsideSector(double x, double y, int centerX, int centerY, int innerRadius, int outerRadius, double centerAngleDegrees, double halfAngleDegrees) {
		double dx = x - centerX;
		double dy = y - centerY;
		double distanceSquared = dx * dx + dy * dy;
		if (distanceSquared < (double) innerRadius * innerRadius || distanceSquared > (double) outerRadius * outerRadius) {
			return false;
		}

		double angle = angleFromTopDegrees(dx, dy);
		return Math.abs(angleDifferenceDegrees(angle, centerAngleDegrees)) <= halfAngleDegrees;
	}

	private static double sectorCenterAngle(int index) {
		// Index 3 gives 135 degrees.
		return index * SECTOR_STEP_DEGREES;
	}

	/**
	 * Screen y grows downward, so adding 90 moves zero to straight up: dx 0 and dy -10 give 0, and
	 * dx -10 and dy 0 give 270.
	 */
	private static double angleFromTopDegrees(double dx, double dy) {
		return normalizeDegrees(Math.toDegrees(Math.atan2(dy, dx)) + 90.0D);
	}

	private static double angleDifferenceDegrees(double angle, double centerAngle) {
		// Maps the difference into [-180, 180): an angle of 350 against centre 0 gives 530, which
		// normalizes to 170, minus 180 gives -10.
		return normalizeDegrees(angle - centerAngle + 180.0D) - 180.0D;
	}

	private static double normalizeDegrees(double angle) {
		// Java's % keeps the sign of the dividend, so negative results are lifted by 360; -30
		// becomes 330.
		double normalized = angle % 360.0D;
		return normalized < 0.0D ? normalized + 360.0D : normalized;
	}

	@FunctionalInterface
	@Environment(EnvType.CLIENT)
	private interface ShapePredicate {
		boolean test(double x, double y);
	}

	@Environment(EnvType.CLIENT)
	private static final class RasterShape {
		private final int minY;
		private final int[][] rows;

		private RasterShape(int minY, int[][] rows) {
			this.minY = minY;
			this.rows = rows;
		}
	}
}
