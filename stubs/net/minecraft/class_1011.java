// Stand-in for Minecraft's NativeImage (class_1011): ARGB pixels.
package net.minecraft;

import java.awt.image.BufferedImage;

public final class class_1011 {
	public final BufferedImage image;

	/**
	 * useStb is ignored here; Minecraft uses it to choose how the pixel memory is allocated.
	 */
	public class_1011(int width, int height, boolean useStb) {
		this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	public int method_4307() {
		return this.image.getWidth();
	}

	public int method_4323() {
		return this.image.getHeight();
	}

	public void method_61941(int x, int y, int color) {
		this.image.setRGB(x, y, color);
	}
}
