// Stand-in for Fabric Loader's launcher (Knot): reads the mods' fabric.mod.json, applies their
// mixin configs with the real Mixin, and starts the game with the mods through a class loader that
// passes each of their classes through the Mixin transformer.
package net.fabricmc.loader.impl.launch.knot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Knot {
	public static final List<JsonObject> MODS = readMods();

	// One transformer serves every game started in this JVM.
	private static IMixinTransformer transformer;

	private Knot() {
	}

	// Argument: the game folder (default: the working directory). Commands come from standard input.
	public static void main(String[] args) throws Exception {
		launch(Path.of(args.length > 0 ? args[0] : ""), System.in, System.out);
	}

	// Starts a fresh game, with its own copy of the game's and the mods' classes, and runs it until
	// its input ends or it quits.
	public static synchronized void launch(Path gameDir, InputStream input, PrintStream output) throws Exception {
		if (transformer == null) {
			transformer = bootstrapMixin();
		}

		ClassLoader previous = Thread.currentThread().getContextClassLoader();
		try (GameClassLoader loader = new GameClassLoader(Knot.class.getProtectionDomain().getCodeSource().getLocation())) {
			Thread.currentThread().setContextClassLoader(loader);
			Class.forName("net.minecraft.client.main.Main", true, loader)
				.getMethod("run", Path.class, InputStream.class, PrintStream.class)
				.invoke(null, gameDir, input, output);
		} finally {
			Thread.currentThread().setContextClassLoader(previous);
		}
	}

	private static IMixinTransformer bootstrapMixin() throws ReflectiveOperationException {
		MixinBootstrap.init();
		// A config's "client" mixins apply only on the client side.
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		for (JsonObject mod : MODS) {
			for (JsonElement config : mod.getAsJsonArray("mixins")) {
				Mixins.addConfiguration(config.getAsString());
			}
		}

		// The game is about to start: configs of the default phase are selected from here on.
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		return ((MixinServiceKnot) MixinService.getService()).createTransformer();
	}

	private static List<JsonObject> readMods() {
		List<JsonObject> mods = new ArrayList<>();
		try {
			for (URL url : Collections.list(Knot.class.getClassLoader().getResources("fabric.mod.json"))) {
				try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					mods.add(JsonParser.parseReader(reader).getAsJsonObject());
				}
			}
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
		return List.copyOf(mods);
	}

	// Loads the game's and the mods' classes from the launcher's class folder, child first; the
	// launcher itself and the libraries come from the parent.
	private static final class GameClassLoader extends URLClassLoader {
		private GameClassLoader(URL classes) {
			super(new URL[] {classes}, Knot.class.getClassLoader());
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (this.getClassLoadingLock(name)) {
				Class<?> loaded = this.findLoadedClass(name);
				if (loaded == null) {
					URL resource = name.startsWith(Knot.class.getPackageName()) ? null : this.findResource(name.replace('.', '/') + ".class");
					if (resource == null) {
						return super.loadClass(name, resolve);
					}

					try (InputStream stream = resource.openStream()) {
						byte[] bytes = transformer.transformClassBytes(name, name, stream.readAllBytes());
						loaded = this.defineClass(name, bytes, 0, bytes.length);
					} catch (IOException exception) {
						throw new ClassNotFoundException(name, exception);
					}
				}

				if (resolve) {
					this.resolveClass(loaded);
				}
				return loaded;
			}
		}
	}
}
