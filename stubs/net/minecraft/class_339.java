// Stand-in for Minecraft's ClickableWidget (class_339): a box with a message, drawn dimmed when
// inactive and not at all when not visible.
package net.minecraft;

public abstract class class_339 {
	protected final int x;
	protected final int y;
	protected int field_22758;
	protected final int height;
	public boolean field_22763 = true;
	public boolean field_22764 = true;
	private class_2561 message;

	protected class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.field_22758 = width;
		this.height = height;
		this.message = message;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	public boolean isMouseOver(double mouseX, double mouseY) {
		return mouseX >= this.x && mouseX < this.x + this.field_22758 && mouseY >= this.y && mouseY < this.y + this.height;
	}

	protected void onClick(double mouseX) {
	}

	protected void onDrag(double mouseX) {
	}

	public void render(class_332 context, class_327 textRenderer) {
		if (!this.field_22764) {
			return;
		}

		// A flat filled box is drawn where the game draws the widget's textured sprite.
		context.method_25294(this.x, this.y, this.x + this.field_22758, this.y + this.height, this.field_22763 ? 0xFF5A5A5A : 0xFF2C2C2C);
		context.method_27534(textRenderer, this.message, this.x + this.field_22758 / 2, this.y + (this.height - 8) / 2, this.field_22763 ? 0xFFFFFFFF : 0xFF808080);
	}
}
