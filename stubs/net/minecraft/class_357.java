// Stand-in for Minecraft's SliderWidget (class_357): a value from 0 to 1 set from the pointer.
package net.minecraft;

public abstract class class_357 extends class_339 {
	protected double field_22753;

	public class_357(int x, int y, int width, int height, class_2561 message, double value) {
		super(x, y, width, height, message);
		this.field_22753 = value;
	}

	protected abstract void method_25346();

	protected abstract void method_25344();

	@Override
	protected void onClick(double mouseX) {
		this.setValueFromMouse(mouseX);
	}

	@Override
	protected void onDrag(double mouseX) {
		this.setValueFromMouse(mouseX);
	}

	// The handle is 8 pixels wide, so the value runs over the width less 8.
	private void setValueFromMouse(double mouseX) {
		double previous = this.field_22753;
		this.field_22753 = class_3532.method_15350((mouseX - (this.x + 4)) / (this.field_22758 - 8), 0.0, 1.0);
		if (this.field_22753 != previous) {
			this.method_25344();
		}
		this.method_25346();
	}

	@Override
	public void render(class_332 context, class_327 textRenderer) {
		super.render(context, textRenderer);
		int handleX = this.x + (int) (this.field_22753 * (this.field_22758 - 8));
		context.method_25294(handleX, this.y, handleX + 8, this.y + this.height, 0x90C8C8C8);
	}
}
