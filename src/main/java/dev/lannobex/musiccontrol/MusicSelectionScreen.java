/*
 * Lets the player choose which music tracks belong to one target: a catalog event in detailed
 * mode, or a MusicPlaybackController.ShortScope in short mode. Every track from
 * MusicTrackCatalog.allTracks() is split into an off column and an on column, each showing seven
 * rows that can scroll. Clicking a row toggles that track through the controller singleton, which
 * holds all the saved settings. The screen keeps only the current target, the two scroll offsets
 * and the cached column lists. Each action changes the controller or that local state and then
 * calls refreshButtons, which rebuilds the columns and relabels every widget. A slider below the
 * columns edits the average delay between tracks.
 */
package dev.lannobex.musiccontrol;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class MusicSelectionScreen extends class_437 {
    /**
     * Number of row buttons in each column; scroll offsets are bounded so that offset plus
     * VISIBLE_ROWS never runs past the end of a column.
     */
    private static final int VISIBLE_ROWS = 7;
    /**
     * Top y of the first row and of both scrollbars.
     */
    private static final int FIRST_ROW_Y = 150;
    private static final int ROW_HEIGHT = 24;
    /**
     * Full column width: a 136-px button, a 4-px gap, then the 10-px scrollbar at x + 140.
     */
    private static final int COLUMN_WIDTH = 150;
    private static final int BUTTON_WIDTH = 136;
    private static final int SCROLLBAR_WIDTH = 10;

    /**
     * Screen that method_25419 returns to.
     */
    private final class_437 parent;
    private final MusicPlaybackController controller = MusicPlaybackController.getInstance();
    /**
     * One button per visible slot, in slot order, so list index equals slot; the buttons are
     * reused and relabelled as the column scrolls.
     */
    private final List<class_4185> offTrackButtons = new ArrayList<>();
    private final List<class_4185> onTrackButtons = new ArrayList<>();

    /**
     * Target used in short mode; cycleTarget and reset change it, and it persists across mode
     * switches.
     */
    private MusicPlaybackController.ShortScope shortScope = MusicPlaybackController.ShortScope.MENU;
    /**
     * Index into MusicTrackCatalog.allEvents() used in detailed mode; refreshButtons and
     * getSelectedEventId pull it back into range whenever the catalog is shorter.
     */
    private int eventIndex;
    /**
     * Index of the track shown in slot 0 of each column.
     */
    private int offScrollOffset;
    private int onScrollOffset;
    /**
     * Column contents cached by refreshButtons; toggleTrack, the scroll handlers and the draw code
     * all read these cached lists rather than the controller.
     */
    private List<String> visibleOffTracks = List.of();
    private List<String> visibleOnTracks = List.of();

    private class_4185 modeButton;
    private class_4185 targetButton;
    private class_4185 previousTargetButton;
    private class_4185 nextTargetButton;
    private class_4185 addAllButton;
    private class_4185 removeAllButton;
    private class_4185 wheelThemeButton;
    private DelaySliderWidget delaySlider;

    /**
     * Column whose scrollbar is being dragged, or null; set on a left press on a scrollbar,
     * cleared on release, and also used to highlight that handle.
     */
    private TrackColumn draggingScrollbar;

    public MusicSelectionScreen(class_437 parent) {
        super(class_2561.method_43471("screen.musicwheel.settings.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Clearing keeps each list at exactly VISIBLE_ROWS buttons if this method runs again on
        // the same screen.
        this.offTrackButtons.clear();
        this.onTrackButtons.clear();

        int centerX = this.field_22789 / 2;

        // Switching mode swaps the whole track set, so both offsets go back to the top before the
        // rebuild.
        this.modeButton = this.method_37063(class_4185.method_46430(this.modeButtonText(), button -> {
            this.controller.setDetailedMode(!this.controller.isDetailedMode());
            this.offScrollOffset = 0;
            this.onScrollOffset = 0;
            this.refreshButtons();
        }).method_46434(centerX - 155, 32, 150, 20).method_46431());

        // Reset also rewinds the local target state; the slider caches its own position, so it
        // must be re-read from the controller. delaySlider is assigned further down, but this
        // lambda only runs on a click, after it exists.
        this.method_37063(
                class_4185.method_46430(class_2561.method_43471("screen.musicwheel.settings.reset"), button -> {
                    this.controller.resetToDefaults();
                    this.offScrollOffset = 0;
                    this.onScrollOffset = 0;
                    this.eventIndex = 0;
                    this.shortScope = MusicPlaybackController.ShortScope.MENU;
                    this.delaySlider.syncFromConfig();
                    this.refreshButtons();
                })
                .method_46434(centerX + 5, 32, 150, 20)
                .method_46431()
        );

        this.wheelThemeButton = this.method_37063(
                class_4185.method_46430(this.wheelThemeButtonText(), button -> {
                    this.controller.setDarkWheelTheme(!this.controller.isDarkWheelTheme());
                    this.refreshButtons();
                })
                .method_46434(centerX - 155, 60, 310, 20)
                .method_46431()
        );

        this.previousTargetButton = this.method_37063(
                class_4185.method_46430(class_2561.method_43470("<"), button -> {
                    this.cycleTarget(-1);
                    this.refreshButtons();
                })
                .method_46434(centerX - 155, 88, 20, 20)
                .method_46431()
        );

        // The wide centre button cycles forward, just like the ">" button.
        this.targetButton = this.method_37063(
                class_4185.method_46430(class_2561.method_43473(), button -> {
                    this.cycleTarget(1);
                    this.refreshButtons();
                })
                .method_46434(centerX - 129, 88, 258, 20)
                .method_46431()
        );

        this.nextTargetButton = this.method_37063(
                class_4185.method_46430(class_2561.method_43470(">"), button -> {
                    this.cycleTarget(1);
                    this.refreshButtons();
                })
                .method_46434(centerX + 135, 88, 20, 20)
                .method_46431()
        );

        this.addAllButton = this.method_37063(
                class_4185.method_46430(class_2561.method_43471("screen.musicwheel.settings.add_all"), button -> {
                    this.addAllTracks();
                    this.refreshButtons();
                })
                .method_46434(centerX - 155, 112, 150, 20)
                .method_46431()
        );

        this.removeAllButton = this.method_37063(
                class_4185.method_46430(class_2561.method_43471("screen.musicwheel.settings.remove_all"),
                                button -> {
                                    this.removeAllTracks();
                                    this.refreshButtons();
                                }
                        )
                        .method_46434(centerX + 5, 112, 150, 20)
                        .method_46431()
        );

        // row is a per-iteration copy of slot so that each lambda keeps its own slot number.
        for (int slot = 0; slot < VISIBLE_ROWS; slot++) {
            int row = slot;
            class_4185 offButton = class_4185.method_46430(class_2561.method_43473(),
                            ignored -> this.toggleTrack(TrackColumn.OFF, row))
                    .method_46434(getColumnX(centerX, TrackColumn.OFF), FIRST_ROW_Y + slot * ROW_HEIGHT, BUTTON_WIDTH, 20)
                    .method_46431();
            class_4185 onButton = class_4185.method_46430(class_2561.method_43473(),
                            ignored -> this.toggleTrack(TrackColumn.ON, row))
                    .method_46434(getColumnX(centerX, TrackColumn.ON), FIRST_ROW_Y + slot * ROW_HEIGHT, BUTTON_WIDTH, 20)
                    .method_46431();
            this.offTrackButtons.add(this.method_37063(offButton));
            this.onTrackButtons.add(this.method_37063(onButton));
        }

        // Rows end at 150 + 6 * 24 + 20 = 314, so infoY is 322, the slider sits at y 350 and the
        // close button at 378.
        int infoY = FIRST_ROW_Y + VISIBLE_ROWS * ROW_HEIGHT + 4;
        this.delaySlider = this.method_37063(new DelaySliderWidget(centerX - 155, infoY + 28, 310, 20));
        this.method_37063(
                class_4185.method_46430(class_2561.method_43471("screen.musicwheel.settings.close"),
                                button -> this.method_25419())
                        .method_46434(centerX - 75, infoY + 56, 150, 20)
                        .method_46431()
        );

        // Runs last because it dereferences every button created above.
        this.refreshButtons();
    }

    @Override
    public void method_25419() {
        // Returns to parent only when field_22787 is set; otherwise closing does nothing.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Pure horizontal scrolling is left to the default handling.
        if (verticalAmount == 0.0) {
            return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        }

        if (this.isColumnAreaHovered(TrackColumn.OFF, mouseX, mouseY)) {
            int maxOffset = this.getMaxScrollOffset(this.visibleOffTracks.size());
            if (maxOffset > 0) {
                // Only the sign of the wheel amount counts, so each event moves one row, and
                // positive amounts move toward the top. For example, with 10 off tracks maxOffset
                // is 3, and a positive amount at offset 3 gives 2.
                this.offScrollOffset = class_3532.method_15340(this.offScrollOffset - (int) Math.signum(verticalAmount), 0, maxOffset);
                this.refreshButtons();
                return true;
            }
        } else if (this.isColumnAreaHovered(TrackColumn.ON, mouseX, mouseY)) {
            int maxOffset = this.getMaxScrollOffset(this.visibleOnTracks.size());
            if (maxOffset > 0) {
                this.onScrollOffset = class_3532.method_15340(this.onScrollOffset - (int) Math.signum(verticalAmount), 0, maxOffset);
                this.refreshButtons();
                return true;
            }
        }

        // Also reached when the hovered column is too short to scroll, so the event is not
        // consumed.
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // A left press on a scrollbar starts a drag and jumps the list straight to the cursor
        // position.
        if (click.method_74245() == 0 && this.isScrollbarHovered(TrackColumn.OFF, click.comp_4798(), click.comp_4799())) {
            this.draggingScrollbar = TrackColumn.OFF;
            this.updateScrollFromMouse(TrackColumn.OFF, click.comp_4799());
            return true;
        }

        if (click.method_74245() == 0 && this.isScrollbarHovered(TrackColumn.ON, click.comp_4798(), click.comp_4799())) {
            this.draggingScrollbar = TrackColumn.ON;
            this.updateScrollFromMouse(TrackColumn.ON, click.comp_4799());
            this.refreshButtons();
            return true;
        }

        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        // While dragging, only the cursor's y is used, so the drag continues even after the cursor
        // leaves the scrollbar.
        if (click.method_74245() == 0 && this.draggingScrollbar != null) {
            this.updateScrollFromMouse(this.draggingScrollbar, click.comp_4799());
            return true;
        }

        return super.method_25403(click, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        if (click.method_74245() == 0 && this.draggingScrollbar != null) {
            this.draggingScrollbar = null;
            return true;
        }

        return super.method_25406(click);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Translucent full-screen fill drawn before the widgets so they appear on top of it.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0101010);
        super.method_25394(context, mouseX, mouseY, delta);

        int centerX = this.field_22789 / 2;
        int infoY = FIRST_ROW_Y + VISIBLE_ROWS * ROW_HEIGHT + 8;
        context.method_27534(this.field_22793, this.field_22785, centerX, 12, 0xFFFFFFFF);
        // Centre x of each column: for example centerX - 155 + 150 / 2 = centerX - 80.
        context.method_27534(this.field_22793, class_2561.method_43471("screen.musicwheel.settings.off_tracks"), centerX - 80, 138, 0xFFFFA0A0);
        context.method_27534(this.field_22793, class_2561.method_43471("screen.musicwheel.settings.on_tracks"), centerX + 80, 138, 0xFFA0FFA0);
        this.drawVerticalScrollbar(context, TrackColumn.OFF, this.visibleOffTracks.size(), this.offScrollOffset);
        this.drawVerticalScrollbar(context, TrackColumn.ON, this.visibleOnTracks.size(), this.onScrollOffset);
        context.method_27534(this.field_22793, class_2561.method_43470(this.columnCountsText()), centerX, infoY, 0xFFB0B0B0);
        context.method_27534(this.field_22793, class_2561.method_43470(this.selectedCountText()), centerX, infoY + 12, 0xFFB0B0B0);

        // The track-limit line appears only in short mode with the WHEEL scope; in every other
        // case the scroll hint takes its line alone.
        if (this.controller.isDetailedMode() || this.shortScope != MusicPlaybackController.ShortScope.WHEEL) {
            context.method_27534(this.field_22793,
                    class_2561.method_43471("screen.musicwheel.settings.scroll_hint"),
                    centerX, infoY + 24, 0xFF909090);
            return;
        }

        context.method_27534(this.field_22793,
                class_2561.method_43469("screen.musicwheel.settings.wheel_limit", this.controller.getTrackLimitForShortScope(this.shortScope)),
                centerX, infoY + 24, 0xFFE0B060);
        context.method_27534(this.field_22793,
                class_2561.method_43471("screen.musicwheel.settings.scroll_hint"),
                centerX, infoY + 36, 0xFF909090);
    }

    /**
     * Maps a clicked slot to a list index. For example, offset 3 and slot 2 give track 5. After
     * the refresh that track moves to the other column.
     */
    private void toggleTrack(TrackColumn column, int slot) {
        List<String> source = column == TrackColumn.OFF ? this.visibleOffTracks : this.visibleOnTracks;
        int offset = column == TrackColumn.OFF ? this.offScrollOffset : this.onScrollOffset;
        int index = offset + slot;

        // Guards clicks on slots whose index lies past the end of the list.
        if (index < 0 || index >= source.size()) {
            return;
        }

        String trackId = source.get(index);
        if (this.controller.isDetailedMode()) {
            this.controller.toggleTrackForEvent(this.getSelectedEventId(), trackId);
        } else {
            this.controller.toggleTrackForShortScope(this.shortScope, trackId);
        }
        this.refreshButtons();
    }

    /**
     * Rebuilds both columns from the catalog and the controller, then relabels and enables every
     * widget. Every handler calls it after changing state.
     */
    private void refreshButtons() {
        List<String> allTracks = MusicTrackCatalog.allTracks();
        List<String> allEvents = MusicTrackCatalog.allEvents();
        if (!allEvents.isEmpty()) {
            this.eventIndex = class_3532.method_15340(this.eventIndex, 0, allEvents.size() - 1);
        } else {
            this.eventIndex = 0;
        }

        // The set only speeds up contains; both columns follow catalog order, not selection order,
        // and selected ids absent from the catalog appear in neither column.
        Set<String> selectedTracks = new LinkedHashSet<>(this.getSelectedTracks());
        List<String> offTracks = new ArrayList<>();
        List<String> onTracks = new ArrayList<>();
        for (String trackId : allTracks) {
            if (selectedTracks.contains(trackId)) {
                onTracks.add(trackId);
            } else {
                offTracks.add(trackId);
            }
        }
        this.visibleOffTracks = offTracks;
        this.visibleOnTracks = onTracks;
        // Columns can shrink after a toggle, so offsets are bounded again. For example, 9 on
        // tracks at offset 2 lose one: the new maximum is 1, so the offset becomes 1.
        this.offScrollOffset = class_3532.method_15340(this.offScrollOffset, 0, this.getMaxScrollOffset(this.visibleOffTracks.size()));
        this.onScrollOffset = class_3532.method_15340(this.onScrollOffset, 0, this.getMaxScrollOffset(this.visibleOnTracks.size()));

        this.modeButton.method_25355(this.modeButtonText());
        this.wheelThemeButton.method_25355(this.wheelThemeButtonText());
        this.targetButton.method_25355(this.targetButtonText());
        // In detailed mode with at most one event the arrows are switched off; the centre target
        // button stays as it is.
        this.previousTargetButton.field_22763 = this.canCycleTargets();
        this.nextTargetButton.field_22763 = this.canCycleTargets();

        for (int slot = 0; slot < VISIBLE_ROWS; slot++) {
            this.updateColumnButton(this.offTrackButtons.get(slot), this.visibleOffTracks, this.offScrollOffset, slot, false);
            this.updateColumnButton(this.onTrackButtons.get(slot), this.visibleOnTracks, this.onScrollOffset, slot, true);
        }
    }

    /**
     * Fills one slot from tracks[scrollOffset + slot]; slots past the end are hidden, switched off
     * and given empty text.
     */
    private void updateColumnButton(class_4185 button, List<String> tracks, int scrollOffset, int slot, boolean selectedColumn) {
        int index = scrollOffset + slot;
        boolean hasTrack = index < tracks.size();
        button.field_22764 = hasTrack;
        button.field_22763 = hasTrack;
        if (!hasTrack) {
            button.method_25355(class_2561.method_43473());
            return;
        }

        String trackId = tracks.get(index);
        // On-column buttons stay usable so tracks can always be removed; off-column buttons are
        // switched off in short mode once isShortScopeFull reports the scope full.
        boolean canAdd = selectedColumn || this.controller.isDetailedMode() || !this.controller.isShortScopeFull(this.shortScope);
        button.method_25355(this.buildTrackLabel(trackId, selectedColumn));
        button.field_22763 = canAdd;
    }

    private class_2561 buildTrackLabel(String trackId, boolean selected) {
        // Display name from the catalog, styled with one of two class_124 values depending on the
        // column.
        return class_2561.method_43470(MusicTrackCatalog.displayName(trackId))
                .method_27692(selected ? class_124.field_1060 : class_124.field_1080);
    }

    /**
     * Selected tracks for the current target in the current mode.
     */
    private List<String> getSelectedTracks() {
        return this.controller.isDetailedMode()
                ? this.controller.getTracksForEvent(this.getSelectedEventId())
                : this.controller.getTracksForShortScope(this.shortScope);
    }

    /**
     * Hit box spans the whole column, scrollbar included, from y 150 to 314 with inclusive edges.
     */
    private boolean isColumnAreaHovered(TrackColumn column, double mouseX, double mouseY) {
        int centerX = this.field_22789 / 2;
        int x1 = getColumnX(centerX, column);
        int x2 = x1 + COLUMN_WIDTH;
        int y1 = FIRST_ROW_Y;
        int y2 = FIRST_ROW_Y + this.getScrollbarHeight();
        return mouseX >= x1 && mouseX <= x2 && mouseY >= y1 && mouseY <= y2;
    }

    private static int getColumnX(int centerX, TrackColumn column) {
        // Columns are 150 wide, so OFF spans centerX - 155 to centerX - 5 and ON spans centerX + 5
        // to centerX + 155, leaving a 10-px gap.
        return column == TrackColumn.OFF ? centerX - 155 : centerX + 5;
    }

    /**
     * For example, 12 tracks give 5, and 4 tracks give 0 (nothing to scroll).
     */
    private int getMaxScrollOffset(int size) {
        return Math.max(0, size - VISIBLE_ROWS);
    }

    /**
     * Draws the background strip, then the handle inset 2 px on each side; the handle is lighter
     * while that column is dragged.
     */
    private void drawVerticalScrollbar(class_332 context, TrackColumn column, int size, int scrollOffset) {
        int x1 = this.getScrollbarX(column);
        int y1 = this.getScrollbarY();
        int x2 = x1 + SCROLLBAR_WIDTH;
        int y2 = y1 + this.getScrollbarHeight();
        context.method_25294(x1, y1, x2, y2, 0x70202028);

        int handleHeight = this.getScrollbarHandleHeight(size);
        int handleY = this.getScrollbarHandleY(size, scrollOffset);
        int handleColor = this.draggingScrollbar == column ? 0xFF7AB1FF : 0xFF5E6F8C;
        context.method_25294(x1 + 2, handleY, x2 - 2, handleY + handleHeight, handleColor);
    }

    private boolean isScrollbarHovered(TrackColumn column, double mouseX, double mouseY) {
        return mouseX >= this.getScrollbarX(column)
                && mouseX <= this.getScrollbarX(column) + SCROLLBAR_WIDTH
                && mouseY >= this.getScrollbarY()
                && mouseY <= this.getScrollbarY() + this.getScrollbarHeight();
    }

    /**
     * Sets a column's offset from the cursor's y. If the column cannot scroll, the offset is
     * forced to 0 and the rest is skipped.
     */
    private void updateScrollFromMouse(TrackColumn column, double mouseY) {
        int size = column == TrackColumn.OFF ? this.visibleOffTracks.size() : this.visibleOnTracks.size();
        int maxOffset = this.getMaxScrollOffset(size);
        if (maxOffset <= 0) {
            if (column == TrackColumn.OFF) {
                this.offScrollOffset = 0;
            } else {
                this.onScrollOffset = 0;
            }
            this.refreshButtons();
            return;
        }

        // Length the handle's top edge can travel; the guard avoids dividing by zero.
        int trackHeight = this.getScrollbarHeight() - this.getScrollbarHandleHeight(size);
        if (trackHeight <= 0) {
            return;
        }

        // Centre the handle on the cursor and map its position to a scroll offset
        double relative = class_3532.method_15350((mouseY - this.getScrollbarY() - this.getScrollbarHandleHeight(size) / 2.0) / trackHeight, 0.0, 1.0);
        // Worked example: 14 tracks give maxOffset 7 and a handle 82 high, so travel is 82. A
        // cursor at y 232 gives (232 - 150 - 41) / 82 = 0.5, and round(3.5) = 4.
        int newOffset = class_3532.method_15340((int) Math.round(relative * maxOffset), 0, maxOffset);
        if (column == TrackColumn.OFF) {
            this.offScrollOffset = newOffset;
        } else {
            this.onScrollOffset = newOffset;
        }
        this.refreshButtons();
    }

    private int getScrollbarX(TrackColumn column) {
        int centerX = this.field_22789 / 2;
        // The scrollbar occupies the last 10 px of its column.
        return getColumnX(centerX, column) + COLUMN_WIDTH - SCROLLBAR_WIDTH;
    }

    private int getScrollbarY() {
        return FIRST_ROW_Y;
    }

    private int getScrollbarHeight() {
        // 7 * 24 - 4 = 164, ending at y 314, level with the bottom of the last row button.
        return VISIBLE_ROWS * ROW_HEIGHT - 4;
    }

    /**
     * Handle length is proportional to the visible share, with at least 24 px. An empty column
     * counts as 1 track to avoid dividing by zero. For example, 10 tracks give round(0.7 * 164) =
     * 115, while 50 tracks give 23, which is raised to 24.
     */
    private int getScrollbarHandleHeight(int size) {
        int totalTracks = Math.max(1, size);
        int visible = Math.min(VISIBLE_ROWS, totalTracks);
        return Math.max(24, (int) Math.round((double) visible / totalTracks * this.getScrollbarHeight()));
    }

    /**
     * Moves the handle linearly from top to bottom as the offset runs from 0 to maxOffset. For
     * example, with 10 tracks, offset 3 of 3 places it at 150 + (164 - 115) = 199.
     */
    private int getScrollbarHandleY(int size, int scrollOffset) {
        int maxOffset = this.getMaxScrollOffset(size);
        if (maxOffset <= 0) {
            return this.getScrollbarY();
        }

        int available = this.getScrollbarHeight() - this.getScrollbarHandleHeight(size);
        return this.getScrollbarY() + (int) Math.round((double) scrollOffset / maxOffset * available);
    }

    @Environment(EnvType.CLIENT)
    private enum TrackColumn {
        OFF,
        ON
    }

    /**
     * floorMod wraps in both directions, so -1 from the first event or scope lands on the last.
     * Short mode walks every ShortScope value in declaration order. Offsets reset because the new
     * target has different columns; callers refresh afterwards.
     */
    private void cycleTarget(int direction) {
        if (this.controller.isDetailedMode()) {
            List<String> events = MusicTrackCatalog.allEvents();
            if (events.isEmpty()) {
                return;
            }
            this.eventIndex = Math.floorMod(this.eventIndex + direction, events.size());
        } else {
            MusicPlaybackController.ShortScope[] scopes = MusicPlaybackController.ShortScope.values();
            this.shortScope = scopes[Math.floorMod(this.shortScope.ordinal() + direction, scopes.length)];
        }

        this.offScrollOffset = 0;
        this.onScrollOffset = 0;
    }

    /**
     * Adds every track to the current event or scope through the controller; callers refresh
     * afterwards.
     */
    private void addAllTracks() {
        if (this.controller.isDetailedMode()) {
            this.controller.addAllTracksToEvent(this.getSelectedEventId());
        } else {
            this.controller.addAllTracksToShortScope(this.shortScope);
        }
    }

    /**
     * Clears the current event or scope through the controller; callers refresh afterwards.
     */
    private void removeAllTracks() {
        if (this.controller.isDetailedMode()) {
            this.controller.removeAllTracksFromEvent(this.getSelectedEventId());
        } else {
            this.controller.removeAllTracksFromShortScope(this.shortScope);
        }
    }

    /**
     * Short mode always has the three scopes to cycle; detailed mode needs at least two events.
     */
    private boolean canCycleTargets() {
        return this.controller.isDetailedMode()
                ? MusicTrackCatalog.allEvents().size() > 1
                : true;
    }

    /**
     * Returns the current event id, bounding eventIndex as a side effect. When the catalog lists
     * no events it falls back to "music.menu".
     */
    private String getSelectedEventId() {
        List<String> events = MusicTrackCatalog.allEvents();
        if (events.isEmpty()) {
            return "music.menu";
        }
        this.eventIndex = class_3532.method_15340(this.eventIndex, 0, events.size() - 1);
        return events.get(this.eventIndex);
    }

    private class_2561 modeButtonText() {
        return class_2561.method_43471(this.controller.isDetailedMode()
                ? "screen.musicwheel.settings.mode.detailed"
                : "screen.musicwheel.settings.mode.short");
    }

    /**
     * Detailed mode shows the event's display name; otherwise one fixed key per scope, and the
     * switch covers all three scopes.
     */
    private class_2561 targetButtonText() {
        if (this.controller.isDetailedMode()) {
            return class_2561.method_43469("screen.musicwheel.settings.target.event", MusicTrackCatalog.displayEventName(this.getSelectedEventId()));
        }

        return switch (this.shortScope) {
            case MENU -> class_2561.method_43471("screen.musicwheel.settings.target.menu");
            case WORLD -> class_2561.method_43471("screen.musicwheel.settings.target.world");
            case WHEEL -> class_2561.method_43471("screen.musicwheel.settings.target.wheel");
        };
    }

    private class_2561 wheelThemeButtonText() {
        return class_2561.method_43471(this.controller.isDarkWheelTheme()
                ? "screen.musicwheel.settings.wheel_theme.dark"
                : "screen.musicwheel.settings.wheel_theme.light");
    }

    /**
     * "off / on" counts taken from the cached columns; an empty catalog shows the empty-list text
     * instead.
     */
    private String columnCountsText() {
        int totalOff = this.visibleOffTracks.size();
        int totalOn = this.visibleOnTracks.size();
        if (totalOff + totalOn == 0) {
            return class_2561.method_43471("screen.musicwheel.settings.empty_list").getString();
        }
        return class_2561.method_43469("screen.musicwheel.settings.counts", totalOff, totalOn).getString();
    }

    /**
     * Counts the controller's list directly, so ids missing from the catalog are included here
     * even though they are not shown in the on column. The WHEEL scope in short mode adds its
     * track limit to the text.
     */
    private String selectedCountText() {
        int selected;
        String label;
        if (this.controller.isDetailedMode()) {
            selected = this.controller.getTracksForEvent(this.getSelectedEventId()).size();
            label = class_2561.method_43471("screen.musicwheel.settings.label.event").getString();
        } else {
            selected = this.controller.getTracksForShortScope(this.shortScope).size();
            label = switch (this.shortScope) {
                case MENU -> class_2561.method_43471("screen.musicwheel.settings.label.menu").getString();
                case WORLD -> class_2561.method_43471("screen.musicwheel.settings.label.world").getString();
                case WHEEL -> class_2561.method_43471("screen.musicwheel.settings.label.wheel").getString();
            };
        }
        if (this.shortScope == MusicPlaybackController.ShortScope.WHEEL && !this.controller.isDetailedMode()) {
            return class_2561.method_43469("screen.musicwheel.settings.selected_count_limited",
                            label, selected, this.controller.getTrackLimitForShortScope(this.shortScope)).getString();
        }
        return class_2561.method_43469("screen.musicwheel.settings.selected_count", label, selected).getString();
    }

    /**
     * Formats seconds as m:ss: 75 gives "1:15" and 605 gives "10:05". Zero or less gives the
     * localized "none" text.
     */
    private static String formatDelay(int seconds) {
        if (seconds <= 0) {
            return class_2561.method_43471("screen.musicwheel.settings.delay.none").getString();
        }

        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;
        return minutes + ":" + (remainingSeconds < 10 ? "0" : "") + remainingSeconds;
    }

    /**
     * Same m:ss format, but zero or less gives a literal "0:00", which suits the shorter labels.
     */
    private static String formatDelayCompact(int seconds) {
        if (seconds <= 0) {
            return "0:00";
        }

        int minutes = seconds / 60;
        int remainingSeconds = seconds % 60;
        return minutes + ":" + (remainingSeconds < 10 ? "0" : "") + remainingSeconds;
    }

    @Environment(EnvType.CLIENT)
    private final class DelaySliderWidget extends class_357 {
        private DelaySliderWidget(int x, int y, int width, int height) {
            super(x, y, width, height, class_2561.method_43473(), 0.0);
            this.syncFromConfig();
        }

        private void syncFromConfig() {
            // Slider position is average / 900, so 300 seconds gives about 0.333; the label is
            // rebuilt to match.
            this.field_22753 = MusicSelectionScreen.this.controller.getAverageDelaySeconds() / 900.0;
            this.method_25346();
        }

        @Override
        protected void method_25346() {
            int average = MusicSelectionScreen.this.controller.getAverageDelaySeconds();
            int variance = MusicSelectionScreen.this.controller.getDelayVarianceSeconds();
            String message = average <= 0
                    ? class_2561.method_43471("screen.musicwheel.settings.delay.almost_continuous").getString()
                    : class_2561.method_43469("screen.musicwheel.settings.delay.full",
                    formatDelay(average),
                    formatDelay(variance)).getString();
            if (MusicSelectionScreen.this.field_22793.method_1727(message) > this.field_22758 - 12) {
                message = average <= 0
                        ? class_2561.method_43471("screen.musicwheel.settings.delay.short_almost_continuous").getString()
                        : class_2561.method_43469("screen.musicwheel.settings.delay.compact",
                        formatDelayCompact(average),
                        formatDelayCompact(variance)).getString();
            }
            if (MusicSelectionScreen.this.field_22793.method_1727(message) > this.field_22758 - 12) {
                message = average <= 0
                        ? class_2561.method_43471("screen.musicwheel.settings.delay.minimal_almost_continuous").getString()
                        : class_2561.method_43469("screen.musicwheel.settings.delay.minimal",
                        formatDelayCompact(average),
                        formatDelayCompact(variance)).getString();
            }
            this.method_25355(class_2561.method_43470(message));
        }

        /**
         * Called when the slider value changes: it stores the snapped delay in the controller and
         * relabels the slider.
         */
        @Override
        protected void method_25344() {
            // Slider range maps to 0..900 seconds in 5-second steps
            int seconds = class_3532.method_15340((int) Math.round(this.field_22753 * 180.0) * 5, 0, 900);
            // For example, 0.5 * 180 = 90 steps, times 5 gives 450 seconds; 0.51 gives round(91.8)
            // = 92 steps, or 460 seconds.
            MusicSelectionScreen.this.controller.setAverageDelaySeconds(seconds);
            this.method_25346();
        }
    }
}
