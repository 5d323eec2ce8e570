// Stand-in for Minecraft's AbstractSoundInstance (class_1102): a sound's id and the settings a
// subclass tunes.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
	protected final class_2960 id;
	protected float field_5442 = 1.0F;
	protected float field_5441 = 1.0F;
	protected boolean field_5446;
	protected int field_5451;
	protected boolean field_18936;
	protected class_1113.class_1114 field_5440;
	protected double field_5439;
	protected double field_5450;
	protected double field_5449;

	/**
	 * category and random are dropped here, unlike Minecraft, which stores both.
	 */
	protected class_1102(class_2960 id, class_3419 category, class_5819 random) {
		this.id = id;
	}

	@Override
	public class_2960 getId() {
		return this.id;
	}

	@Override
	public float getVolume() {
		return this.field_5442;
	}

	@Override
	public boolean method_4785() {
		return false;
	}
}
