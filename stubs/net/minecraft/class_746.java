// Stand-in for Minecraft's ClientPlayerEntity (class_746): prints the messages it is sent.
package net.minecraft;

import java.io.PrintStream;

public final class class_746 {
	private final PrintStream output;

	public class_746(PrintStream output) {
		this.output = output;
	}

	public void method_7353(class_2561 message, boolean overlay) {
		this.output.println((overlay ? "actionbar: " : "chat: ") + message.getString());
	}
}
