// Stand-in for Minecraft's Screen (class_437): title, size and widgets; draws its widgets and hands
// the pointer's clicks, drags and releases on to the widget under it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class class_437 {
	protected final class_2561 field_22785;
	@Nullable
	protected class_310 field_22787;
	public int field_22789;
	public int field_22790;
	protected class_327 field_22793;
	private final List<class_339> widgets = new ArrayList<>();
	@Nullable
	private class_339 dragged;

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	// The game hands the screen its client and size, then builds it.
	public final void init(class_310 client, int width, int height) {
		this.field_22787 = client;
		this.field_22789 = width;
		this.field_22790 = height;
		this.field_22793 = client.textRenderer;
		this.widgets.clear();
		this.method_25426();
	}

	protected void method_25426() {
	}

	public void method_25419() {
		this.field_22787.method_1507(null);
	}

	public boolean method_25421() {
		return true;
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_339 widget : this.widgets) {
			widget.render(context, this.field_22793);
		}
	}

	protected <T extends class_339> T method_37063(T widget) {
		this.widgets.add(widget);
		return widget;
	}

	// No widget of the game's that the mod uses takes the mouse wheel.
	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		return false;
	}

	public boolean method_25402(class_11909 click, boolean doubled) {
		for (class_339 widget : this.widgets) {
			if (widget.field_22763 && widget.field_22764 && widget.isMouseOver(click.comp_4798(), click.comp_4799())) {
				this.dragged = widget;
				widget.onClick(click.comp_4798());
				return true;
			}
		}
		return false;
	}

	public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
		if (this.dragged == null) {
			return false;
		}

		this.dragged.onDrag(click.comp_4798());
		return true;
	}

	public boolean method_25406(class_11909 click) {
		boolean wasDragging = this.dragged != null;
		this.dragged = null;
		return wasDragging;
	}
}
