/*
 * Gives Mod Menu a config screen factory that builds a MusicSelectionScreen on top of the parent
 * screen that Mod Menu passes in.
 */
package dev.lannobex.musiccontrol;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class MusicControlModMenu implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return MusicSelectionScreen::new;
	}
}
