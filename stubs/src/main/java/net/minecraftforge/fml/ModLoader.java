// Stand-in for Forge's mod loading, the host's part: reads a mod jar or classes folder, builds its
// @Mod class, registers its FORGE-bus subscribers and loads its English language file.
package net.minecraftforge.fml;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    /** Language files are flat maps of plain strings, so one pattern reads each entry. */
    private static final Pattern LANG_ENTRY = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\"([^\"]*)\"");

    private ModLoader() {
    }

    /** Loads one mod and returns its @Mod instance. The event bus is global, so load a mod once per run. */
    public static Object load(Path modPath) throws Exception {
        // A null resource is allowed here: a classes folder needs no file system of its own.
        try (FileSystem jar = Files.isDirectory(modPath) ? null : FileSystems.newFileSystem(modPath)) {
            Path root = jar == null ? modPath : jar.getPath("/");
            Matcher modId = MOD_ID.matcher(Files.readString(root.resolve("META-INF/mods.toml")));
            if (!modId.find()) {
                throw new IllegalArgumentException("no modId in META-INF/mods.toml of " + modPath);
            }
            String id = modId.group(1);

            Matcher entry = LANG_ENTRY.matcher(Files.readString(root.resolve("assets/" + id + "/lang/en_us.json")));
            while (entry.find()) {
                Component.LANGUAGE.put(entry.group(1), entry.group(2));
            }

            ClassLoader loader = new URLClassLoader(new URL[] {modPath.toUri().toURL()}, ModLoader.class.getClassLoader());
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(file).toString().replace(".class", "").replace('/', '.');
                    classes.add(Class.forName(name, false, loader));
                }
            }

            // As in Forge, the mod is built first and its subscribers are registered after it.
            Object mod = null;
            for (Class<?> type : classes) {
                Mod annotation = type.getAnnotation(Mod.class);
                if (annotation != null && annotation.value().equals(id)) {
                    mod = type.getConstructor().newInstance();
                }
            }
            if (mod == null) {
                throw new IllegalArgumentException("no @Mod(\"" + id + "\") class in " + modPath);
            }
            for (Class<?> type : classes) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(id) && subscriber.bus() == Mod.EventBusSubscriber.Bus.FORGE) {
                    MinecraftForge.EVENT_BUS.register(type);
                }
            }
            return mod;
        }
    }
}
