/*
 * A sound instance that starts with field_5442 at 0 and raises it by 0.08 on each method_16896
 * call, reaching 1 after 13 calls. Once beginFadeOut is called, it lowers the value by 0.05 per
 * call instead. It reports done through method_4793 once the value is at or below 0.001, which
 * takes about 20 calls from full.
 */
package dev.lannobex.musiccontrol;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1102;
import net.minecraft.class_1113;
import net.minecraft.class_1117;
import net.minecraft.class_2960;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

@Environment(EnvType.CLIENT)
public final class TrackSoundInstance extends class_1102 implements class_1117 {
    private static final float FADE_IN_STEP = 0.08F;
    private static final float FADE_OUT_STEP = 0.05F;

    /**
     * Once set, this flag is never cleared.
     */
    private boolean done;
    /**
     * Fade-out takes priority over fade-in, and nothing resets it.
     */
    private boolean fadingOut;

    public TrackSoundInstance(class_2960 soundId) {
        super(soundId, class_3419.field_15253, class_5819.method_43047());
        // Starts at 0 so the first calls fade the sound in.
        field_5442 = 0.0F;
        field_5441 = 1.0F;
        field_5446 = false;
        field_5451 = 0;
        field_18936 = true;
        field_5440 = class_1113.class_1114.field_5478;
        field_5439 = 0.0;
        field_5450 = 0.0;
        field_5449 = 0.0;
    }

    public void beginFadeOut() {
        fadingOut = true;
    }

    public boolean method_4793() {
        return done;
    }

    // Starting silent, it must still be played for method_16896 to fade it in.
    public boolean method_4785() {
        return true;
    }

    /**
     * Example: a fade-out starting from 0.4 reaches 0 after 8 calls and then marks the instance
     * done.
     */
    public void method_16896() {
        if (fadingOut) {
            field_5442 = Math.max(0.0F, field_5442 - FADE_OUT_STEP);
            if (field_5442 <= 0.001F) {
                done = true;
            }
            return;
        }

        if (field_5442 < 1.0F) {
            field_5442 = Math.min(1.0F, field_5442 + FADE_IN_STEP);
        }
    }
}
