/*
 * A mixin accessor that exposes class_304's private field_1655 as a getter, prefixed musiccontrol$
 * to avoid name clashes.
 */
package dev.lannobex.musiccontrol.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_304.class)
public interface KeyBindingAccessor {
    @Accessor("field_1655")
    class_3675.class_306 musiccontrol$getBoundKey();
}
