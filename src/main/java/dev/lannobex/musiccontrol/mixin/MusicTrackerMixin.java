/*
 * Takes over method_18669 of class_1142 at its head and always cancels it, so the original body
 * never runs. A pending controller change, or a new selection that should replace the current
 * track, fades out the current track and resets the countdown in field_5572. While nothing is
 * playing, the countdown is decremented once per call. When it reaches zero, the controller picks
 * the next track, which starts as a TrackSoundInstance, and the countdown is set to the
 * controller's next delay.
 */
package dev.lannobex.musiccontrol.mixin;

import dev.lannobex.musiccontrol.MusicPlaybackController;
import dev.lannobex.musiccontrol.MusicTrackCatalog;
import dev.lannobex.musiccontrol.TrackSoundInstance;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1113;
import net.minecraft.class_1142;
import net.minecraft.class_310;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1142.class)
public abstract class MusicTrackerMixin {
    @Shadow
    @Final
    private class_310 field_5575;

    @Shadow
    private class_1113 field_5574;

    @Shadow
    @Final
    private class_5819 field_5571;

    @Shadow
    private int field_5572;

    @Shadow
    public abstract void method_4859();

    @Inject(method = "method_18669", at = @At("HEAD"), cancellable = true)
    private void musiccontrol$useConfiguredMusic(CallbackInfo ci) {
        MusicPlaybackController controller = MusicPlaybackController.getInstance();
        MusicPlaybackController.PlaylistSelection selection = controller.getCurrentSelection(field_5575);
        boolean forcedWheelTrackActive = controller.hasForcedWheelTrack();

        if (controller.consumeDirty()) {
            musiccontrol$fadeOutCurrent();
            // The fading instance keeps running on its own until it reports done. The tracker only
            // drops its reference, so that a new track can start.
            field_5574 = null;
            controller.clearActiveTrack();
            // Waits 20 calls before the next track, unless a wheel track is forced or the average
            // delay is zero, in which case playback starts at once.
            field_5572 = !forcedWheelTrackActive && controller.getAverageDelaySeconds() != 0 ? 20 : 0;
        }

        if (controller.shouldReplaceCurrent(selection)) {
            musiccontrol$fadeOutCurrent();
            field_5574 = null;
            controller.clearActiveTrack();
            field_5572 = !forcedWheelTrackActive && controller.getAverageDelaySeconds() != 0 ? 20 : 0;
        }

        // Covers both a finished track and one that was cleared above.
        boolean isPlaying = field_5574 != null && field_5575.method_1483().method_4877(field_5574);
        if (!isPlaying) {
            field_5574 = null;
            controller.clearActiveTrack();

            // With an empty playlist, the check is retried after 20 calls.
            if (selection.tracks().isEmpty()) {
                field_5572 = 20;
                ci.cancel();
                return;
            }

            // A forced wheel track skips any remaining wait.
            if (forcedWheelTrackActive) {
                field_5572 = 0;
            }

            if (field_5572 > 0) {
                field_5572--;
                ci.cancel();
                return;
            }

            MusicTrackCatalog.TrackDefinition nextTrack = controller.createNextTrack(selection, field_5571);
            if (nextTrack != null) {
                field_5574 = new TrackSoundInstance(nextTrack.soundId());
                field_5575.method_1483().method_4873(field_5574);
                field_5572 = controller.getNextDelayTicks(field_5571);
            } else {
                // If no next track is available, another attempt is made after 100 calls.
                field_5572 = 100;
            }
        }

        // Cancels even while a track is playing, so the original logic never runs.
        ci.cancel();
    }

    /**
     * A TrackSoundInstance fades out gradually. Any other instance is passed to method_4870
     * instead.
     */
    private void musiccontrol$fadeOutCurrent() {
        if (field_5574 instanceof TrackSoundInstance trackSoundInstance) {
            trackSoundInstance.beginFadeOut();
            return;
        }

        if (field_5574 != null) {
            field_5575.method_1483().method_4870(field_5574);
        }
    }
}
