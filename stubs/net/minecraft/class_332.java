// Stand-in for Minecraft's DrawContext (class_332): fills, textures and centred text drawn into
// the frame, colours ARGB as in the game.
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public final class class_332 {
	private final Graphics2D graphics;
	private final class_1060 textures;

	public class_332(BufferedImage frame, class_1060 textures) {
		this.graphics = frame.createGraphics();
		this.graphics.setComposite(AlphaComposite.SrcOver);
		this.graphics.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 10));
		this.textures = textures;
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		this.graphics.setColor(new Color(color, true));
		this.graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	public void method_25290(String pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		class_1043 registered = this.textures.get(texture);
		if (registered != null) {
			this.graphics.drawImage(registered.image().image, x, y, x + width, y + height, (int) u, (int) v, (int) u + width, (int) v + height, null);
		}
	}

	// A formatted text takes its formatting's colour; alpha 0 draws nothing, as in the game.
	public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
		if (text instanceof class_5250 mutable && mutable.formatting() != null) {
			color = (color & 0xFF000000) | mutable.formatting().rgb;
		}
		if ((color >>> 24) == 0) {
			return;
		}

		String string = text.getString();
		this.graphics.setColor(new Color(color, true));
		this.graphics.drawString(string, centerX - textRenderer.method_1727(string) / 2, y + 8);
	}
}
