/*
 * Loads the track library from the musicwheel_tracks.json resource once, when the class is first
 * used, and keeps it as static state. Tracks keep their file order, and each event has its own
 * list of default track ids. The public methods build new mutable sets and maps from that data, or
 * filter caller-supplied ids against the known tracks, so results follow catalog order and unknown
 * ids are dropped. If loading fails, an IllegalStateException is thrown from the static
 * initializer, and any use of the class fails.
 */
package dev.lannobex.musiccontrol;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

@Environment(EnvType.CLIENT)
public final class MusicTrackCatalog {
    /**
     * Static initializers run in source order, so GSON must stay above LIBRARY, because
     * loadLibrary reads it.
     */
    private static final Gson GSON = new Gson();
    private static final MusicLibrary LIBRARY = loadLibrary();
    private static final List<String> ALL_TRACKS = List.copyOf(LIBRARY.trackOrder);
    /**
     * A set copy of ALL_TRACKS, so addIfPresent can check membership without scanning the list.
     */
    private static final Set<String> ALL_TRACK_SET = Set.copyOf(ALL_TRACKS);
    private static final List<String> ALL_EVENTS = List.copyOf(LIBRARY.eventOrder);

    private MusicTrackCatalog() {
    }

    public static List<String> allTracks() {
        return ALL_TRACKS;
    }

    public static List<String> allEvents() {
        return ALL_EVENTS;
    }

    /**
     * A new set is built on each call, so callers can change it without touching the stored
     * defaults.
     */
    public static LinkedHashSet<String> defaultMenuTracks() {
        return new LinkedHashSet<>(LIBRARY.eventDefaults.getOrDefault("music.menu", List.of()));
    }

    /**
     * Merges the defaults of every non-menu event, in event order. A track listed under two events
     * keeps only its first position.
     */
    public static LinkedHashSet<String> defaultWorldTracks() {
        LinkedHashSet<String> tracks = new LinkedHashSet<>();

        for (String eventId : ALL_EVENTS) {
            if (!isMenuEvent(eventId)) {
                tracks.addAll(LIBRARY.eventDefaults.getOrDefault(eventId, List.of()));
            }
        }

        return tracks;
    }

    /**
     * Every known event gets an entry, including events whose defaults are empty.
     */
    public static LinkedHashMap<String, Set<String>> defaultDetailedTrackMap() {
        LinkedHashMap<String, Set<String>> map = new LinkedHashMap<>();
        for (String eventId : ALL_EVENTS) {
            map.put(eventId, new LinkedHashSet<>(LIBRARY.eventDefaults.getOrDefault(eventId, List.of())));
        }
        return map;
    }

    /**
     * Each preferred id is added only if the catalog has it. If none match, the first
     * WHEEL_TRACK_LIMIT catalog tracks are used instead, or all of them if there are fewer.
     */
    public static LinkedHashSet<String> defaultWheelTracks() {
        LinkedHashSet<String> tracks = new LinkedHashSet<>();
        addIfPresent(tracks, "music_menu_mutation");
        addIfPresent(tracks, "music_menu_beginning_2");
        addIfPresent(tracks, "music_game_creative_taswell");
        addIfPresent(tracks, "music_game_end_alpha");
        addIfPresent(tracks, "music_game_sweden");
        addIfPresent(tracks, "music_game_subwoofer_lullaby");
        addIfPresent(tracks, "records_pigstep");
        addIfPresent(tracks, "records_otherside");

        if (tracks.isEmpty()) {
            for (int i = 0; i < Math.min(MusicControlConfig.WHEEL_TRACK_LIMIT, ALL_TRACKS.size()); i++) {
                tracks.add(ALL_TRACKS.get(i));
            }
        }

        return tracks;
    }

    /**
     * Walks the catalog rather than the input, so the output follows catalog order and drops
     * unknown ids. With catalog a,b,c and input {b,x,a}, the result is {a,b}.
     */
    public static LinkedHashSet<String> sanitize(Set<String> tracks) {
        LinkedHashSet<String> sanitized = new LinkedHashSet<>();
        for (String trackId : ALL_TRACKS) {
            if (tracks.contains(trackId)) {
                sanitized.add(trackId);
            }
        }
        return sanitized;
    }

    /**
     * An event missing from the input gets its defaults. An event present with an empty set stays
     * empty. Input keys that are not catalog events are dropped.
     */
    public static LinkedHashMap<String, Set<String>> sanitizeDetailed(Map<String, Set<String>> tracksByEvent) {
        LinkedHashMap<String, Set<String>> sanitized = new LinkedHashMap<>();
        for (String eventId : ALL_EVENTS) {
            Set<String> tracks = tracksByEvent.get(eventId);
            if (tracks == null) {
                sanitized.put(eventId, new LinkedHashSet<>(LIBRARY.eventDefaults.getOrDefault(eventId, List.of())));
                continue;
            }

            sanitized.put(eventId, sanitize(tracks));
        }
        return sanitized;
    }

    /**
     * Returns null for an id that is not in the library.
     */
    public static TrackDefinition getTrack(String trackId) {
        return LIBRARY.tracksById.get(trackId);
    }

    public static boolean isMenuEvent(String eventId) {
        return "music.menu".equals(eventId);
    }

    /**
     * Falls back to the raw id when the track is unknown.
     */
    public static String displayName(String trackId) {
        TrackDefinition track = getTrack(trackId);
        return track != null ? track.displayName() : trackId;
    }

    /**
     * Every "music." occurrence is removed, then dots and underscores become spaces, and only the
     * first character is upper-cased. For example, "music.under_water" becomes "Under water".
     */
    public static String displayEventName(String eventId) {
        String cleanId = eventId.replace("music.", "");
        String withSeparators = cleanId.replace('.', ' ').replace('_', ' ');
        return withSeparators.substring(0, 1).toUpperCase() + withSeparators.substring(1);
    }

    /**
     * Sanitizing first means the kept tracks are the first maxSize in catalog order. A maxSize of
     * zero or less gives an empty set.
     */
    public static LinkedHashSet<String> limit(Set<String> tracks, int maxSize) {
        LinkedHashSet<String> limited = new LinkedHashSet<>();
        for (String trackId : sanitize(tracks)) {
            if (limited.size() >= maxSize) {
                break;
            }
            limited.add(trackId);
        }
        return limited;
    }

    private static void addIfPresent(Set<String> tracks, String trackId) {
        if (ALL_TRACK_SET.contains(trackId)) {
            tracks.add(trackId);
        }
    }

    /**
     * If an id appears twice, tracksById keeps the later definition, while trackOrder lists the id
     * twice.
     */
    private static MusicLibrary loadLibrary() {
        try (InputStream stream = MusicTrackCatalog.class.getResourceAsStream("/musicwheel_tracks.json")) {
            if (stream == null) {
                throw new IllegalStateException("Missing musicwheel_tracks.json resource");
            }

            LibraryResource resource = GSON.fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), LibraryResource.class);
            // Gson returns null when the stream holds no JSON value, which is reported here as an
            // empty resource.
            if (resource == null) {
                throw new IllegalStateException("musicwheel_tracks.json is empty");
            }

            LinkedHashMap<String, TrackDefinition> tracksById = new LinkedHashMap<>();
            List<String> trackOrder = new ArrayList<>();
            for (TrackResource track : resource.tracks) {
                TrackDefinition definition = new TrackDefinition(
                    track.id,
                    track.source,
                    track.displayName,
                    class_2960.method_60654(track.soundId)
                );
                tracksById.put(track.id, definition);
                trackOrder.add(track.id);
            }

            LinkedHashMap<String, List<String>> eventDefaults = new LinkedHashMap<>();
            List<String> eventOrder = new ArrayList<>();
            // The JSON can set eventDefaults to null explicitly, which replaces the field's empty
            // default. Event order follows the iteration order of the parsed map.
            if (resource.eventDefaults != null) {
                for (Map.Entry<String, List<String>> entry : resource.eventDefaults.entrySet()) {
                    eventOrder.add(entry.getKey());
                    eventDefaults.put(entry.getKey(), List.copyOf(entry.getValue()));
                }
            }

            return new MusicLibrary(tracksById, trackOrder, eventDefaults, eventOrder);
        } catch (IOException exception) {
            throw new IllegalStateException("Failed to load musicwheel track library", exception);
        }
    }

    /**
     * The per-track record that getTrack returns. Its soundId is what the mixin passes to
     * TrackSoundInstance.
     */
    @Environment(EnvType.CLIENT)
    public record TrackDefinition(String id, String source, String displayName, class_2960 soundId) {
    }

    /**
     * Parsed library held by LIBRARY: tracks by id and in order, plus event defaults and event
     * order.
     */
    @Environment(EnvType.CLIENT)
    private record MusicLibrary(
            Map<String, TrackDefinition> tracksById,
            List<String> trackOrder,
            Map<String, List<String>> eventDefaults,
            List<String> eventOrder
    ) {
    }

    /**
     * The JSON shape Gson binds to. The field initializers supply empty values when the keys are
     * absent.
     */
    @Environment(EnvType.CLIENT)
    private static final class LibraryResource {
        List<TrackResource> tracks = List.of();
        Map<String, List<String>> eventDefaults = new HashMap<>();
    }

    @Environment(EnvType.CLIENT)
    private static final class TrackResource {
        String id;
        String source;
        String displayName;
        String soundId;
    }
}
