/*
 * Keeps the single shared config in memory and turns it into playlists. Edits to the track sets,
 * the delay and the mode flags write the config at once and raise a dirty flag that a poller reads
 * and clears through consumeDirty. getCurrentSelection picks a forced wheel track first, then the
 * detailed event set, then the menu or world set. createNextTrack draws a track from that playlist
 * and records it with the selection key, and shouldReplaceCurrent later compares a new selection
 * against both.
 */
package dev.lannobex.musiccontrol;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5195;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public final class MusicPlaybackController {
	private static final MusicPlaybackController INSTANCE = new MusicPlaybackController();

	/**
	 * Defaults are used until loadConfig runs, and dirty starts true so the first consumeDirty
	 * reports a change.
	 */
	private MusicControlConfig config = MusicControlConfig.createDefault();
	private boolean dirty = true;
	@Nullable
	private String activeTrackId;
	@Nullable
	private String activeSelectionKey;
	/**
	 * Held only in memory: it is never written to the config file, and resetToDefaults clears it.
	 */
	@Nullable
	private String forcedWheelTrackId;

	private MusicPlaybackController() {
	}

	public static MusicPlaybackController getInstance() {
		return INSTANCE;
	}

	public void loadConfig() {
		config = MusicControlConfig.load();
		dirty = true;
	}

	public MusicControlConfig getConfig() {
		return config;
	}

	public boolean isDetailedMode() {
		return config.detailedMode;
	}

	public void setDetailedMode(boolean detailedMode) {
		// An unchanged value returns early, so the file is not rewritten and no change is
		// signalled.
		if (config.detailedMode == detailedMode) {
			return;
		}

		config.detailedMode = detailedMode;
		config.save();
		dirty = true;
	}

	public boolean isDarkWheelTheme() {
		return config.darkWheelTheme;
	}

	public void setDarkWheelTheme(boolean darkWheelTheme) {
		if (config.darkWheelTheme == darkWheelTheme) {
			return;
		}

		config.darkWheelTheme = darkWheelTheme;
		config.save();
		dirty = true;
	}

	/**
	 * Returns an unmodifiable snapshot; later toggles do not show up in it.
	 */
	public List<String> getTracksForShortScope(ShortScope scope) {
		return List.copyOf(getTrackSet(scope));
	}

	/**
	 * Reading an event that has no set yet inserts one into the config through getEventTrackSet.
	 */
	public List<String> getTracksForEvent(String eventId) {
		return List.copyOf(getEventTrackSet(eventId));
	}

	public boolean isSelectedForShortScope(ShortScope scope, String trackId) {
		return getTrackSet(scope).contains(trackId);
	}

	public int getTrackLimitForShortScope(ShortScope scope) {
		// Only the wheel scope is capped; MAX_VALUE leaves the menu and world sets effectively
		// unbounded.
		return scope == ShortScope.WHEEL ? MusicControlConfig.WHEEL_TRACK_LIMIT : Integer.MAX_VALUE;
	}

	public boolean isShortScopeFull(ShortScope scope) {
		return getTrackSet(scope).size() >= getTrackLimitForShortScope(scope);
	}

	public boolean isSelectedForEvent(String eventId, String trackId) {
		return getEventTrackSet(eventId).contains(trackId);
	}

	/**
	 * Adding to a full scope is skipped without notice, but the config is still saved and marked
	 * dirty.
	 */
	public void toggleTrackForShortScope(ShortScope scope, String trackId) {
		Set<String> tracks = getTrackSet(scope);
		if (tracks.contains(trackId)) {
			tracks.remove(trackId);
		} else if (tracks.size() < getTrackLimitForShortScope(scope)) {
			tracks.add(trackId);
		}

		saveAndMarkDirty();
	}

	public void toggleTrackForEvent(String eventId, String trackId) {
		Set<String> tracks = getEventTrackSet(eventId);
		if (tracks.contains(trackId)) {
			tracks.remove(trackId);
		} else {
			tracks.add(trackId);
		}

		saveAndMarkDirty();
	}

	public void addAllTracksToShortScope(ShortScope scope) {
		getTrackSet(scope).clear();
		// getTrackSet returns the same live set both times, so the set's contents are replaced by
		// the catalog, passed through limit with a cap of 8 for the wheel.
		getTrackSet(scope).addAll(MusicTrackCatalog.limit(new LinkedHashSet<>(MusicTrackCatalog.allTracks()), getTrackLimitForShortScope(scope)));
		saveAndMarkDirty();
	}

	public void removeAllTracksFromShortScope(ShortScope scope) {
		getTrackSet(scope).clear();
		saveAndMarkDirty();
	}

	@Nullable
	public String getForcedWheelTrackId() {
		return forcedWheelTrackId;
	}

	public boolean hasForcedWheelTrack() {
		return forcedWheelTrackId != null;
	}

	/**
	 * Ids unknown to the catalog are ignored and null clears the forced track; only a real change
	 * marks dirty, and nothing is saved.
	 */
	public void setForcedWheelTrack(@Nullable String trackId) {
		if (trackId != null && !MusicTrackCatalog.allTracks().contains(trackId)) {
			return;
		}

		if (trackId == null ? forcedWheelTrackId == null : trackId.equals(forcedWheelTrackId)) {
			return;
		}

		forcedWheelTrackId = trackId;
		dirty = true;
	}

	public void addAllTracksToEvent(String eventId) {
		Set<String> tracks = getEventTrackSet(eventId);
		tracks.clear();
		tracks.addAll(MusicTrackCatalog.allTracks());
		saveAndMarkDirty();
	}

	public void removeAllTracksFromEvent(String eventId) {
		getEventTrackSet(eventId).clear();
		saveAndMarkDirty();
	}

	public void setAverageDelaySeconds(int averageDelaySeconds) {
		int clamped = Math.clamp(averageDelaySeconds, 0, 900);
		if (config.averageDelaySeconds == clamped) {
			return;
		}

		config.averageDelaySeconds = clamped;
		saveAndMarkDirty();
	}

	public void resetToDefaults() {
		// A new config object replaces the old one, so an instance fetched earlier through
		// getConfig no longer reflects the live settings.
		config = MusicControlConfig.createDefault();
		config.save();
		dirty = true;
		forcedWheelTrackId = null;
		clearActiveTrack();
	}

	public int getAverageDelaySeconds() {
		return config.averageDelaySeconds;
	}

	// A quarter of the average, at least 15 seconds, but never more than the average itself
	public int getDelayVarianceSeconds() {
		if (config.averageDelaySeconds <= 0) {
			return 0;
		}

		// For example, 900 gives 225; 40 gives 10, which is raised to 15; 10 gives 15, which is
		// then capped to 10.
		return Math.min(Math.max(15, Math.round(config.averageDelaySeconds * 0.25F)), config.averageDelaySeconds);
	}

	public int getNextDelayTicks(class_5819 random) {
		int average = config.averageDelaySeconds;
		if (average <= 0) {
			// A zero average means no gap between tracks.
			return 0;
		}

		// For example, an average of 900 with a variance of 225 draws between 675 and 1125
		// seconds, which becomes 13500 to 22500 ticks at 20 per second.
		int variance = getDelayVarianceSeconds();
		int minDelay = Math.max(0, average - variance);
		int maxDelay = average + variance;
		int seconds = minDelay == maxDelay ? average : random.method_39332(minDelay, maxDelay);
		return seconds * 20;
	}

	public boolean consumeDirty() {
		// Read-and-clear, so each batch of changes is reported only once.
		boolean wasDirty = dirty;
		dirty = false;
		return wasDirty;
	}

	public PlaylistSelection getCurrentSelection(class_310 client) {
		// Each key carries a prefix for its source (wheel:, event: or short:), so keys from
		// different sources never match.
		if (forcedWheelTrackId != null) {
			return new PlaylistSelection("wheel:" + forcedWheelTrackId, null, List.of(forcedWheelTrackId));
		}

		String eventId = getCurrentEventId(client);
		// In detailed mode with no current event id, the short menu or world set is used instead.
		if (config.detailedMode && eventId != null) {
			return new PlaylistSelection("event:" + eventId, eventId, List.copyOf(getEventTrackSet(eventId)));
		}

		// A null client.field_1687 selects the menu set; anything else selects the world set.
		ShortScope automaticScope = client.field_1687 == null ? ShortScope.MENU : ShortScope.WORLD;
		return new PlaylistSelection("short:" + automaticScope.name(), null, List.copyOf(getTrackSet(automaticScope)));
	}

	public boolean shouldReplaceCurrent(PlaylistSelection selection) {
		// This is false while no track is active. Example: a short:WORLD track is active and then
		// a forced wheel track is set; the key becomes wheel:<id>, so replacement is requested.
		return activeTrackId != null && (!selection.key().equals(activeSelectionKey) || !selection.tracks().contains(activeTrackId));
	}

	public void clearActiveTrack() {
		activeTrackId = null;
		activeSelectionKey = null;
	}

	@Nullable
	public MusicTrackCatalog.TrackDefinition createNextTrack(PlaylistSelection selection, class_5819 random) {
		// An empty playlist, or an id missing from the catalog, returns null and leaves the active
		// track unchanged.
		if (selection.tracks().isEmpty()) {
			return null;
		}

		String trackId = selection.tracks().get(random.method_43048(selection.tracks().size()));
		MusicTrackCatalog.TrackDefinition track = MusicTrackCatalog.getTrack(trackId);
		if (track == null) {
			return null;
		}

		activeTrackId = trackId;
		activeSelectionKey = selection.key();
		return track;
	}

	@Nullable
	public String getCurrentEventId(class_310 client) {
		class_5195 musicInstance = client.method_1544();
		// No music instance gives null, which sends getCurrentSelection to the short scopes.
		if (musicInstance == null) {
			return null;
		}

		// The identifier's path, such as music.menu, is the key used in detailedTracksByEvent.
		class_2960 identifier = class_7923.field_41172.method_10221(musicInstance.comp_5124().comp_349());
		return identifier == null ? null : identifier.method_12832();
	}

	private void saveAndMarkDirty() {
		config.save();
		dirty = true;
	}

	private Set<String> getTrackSet(ShortScope scope) {
		// Returns the config's live sets, so changes made through them change the config directly.
		return switch (scope) {
			case MENU -> config.shortMenuTracks;
			case WORLD -> config.shortWorldTracks;
			case WHEEL -> config.wheelTracks;
		};
	}

	@NotNull
	private Set<String> getEventTrackSet(String eventId) {
		// A missing event gets a copy of its catalog default set, or an empty set, stored in the
		// config map so that later toggles are kept in the saved data.
		Set<String> tracks = config.detailedTracksByEvent.get(eventId);
		if (tracks == null) {
			LinkedHashSet<String> defaults = MusicTrackCatalog.defaultDetailedTrackMap().containsKey(eventId)
					? new LinkedHashSet<>(MusicTrackCatalog.defaultDetailedTrackMap().get(eventId))
					: new LinkedHashSet<>();
			config.detailedTracksByEvent.put(eventId, defaults);
			return defaults;
		}

		return tracks;
	}

	@Environment(EnvType.CLIENT)
	public enum ShortScope {
		MENU,
		WORLD,
		WHEEL
	}

	@Environment(EnvType.CLIENT)
	public record PlaylistSelection(String key, @Nullable String eventId, List<String> tracks) {
	}
}
