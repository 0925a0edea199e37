// Stand-in for the Fabric loader: the config folder, and loading the mods on the class path. Each
// mixin's HEAD injectors are registered and called by the host's target methods; no general Mixin
// is applied.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    /** Target class and method, to the injectors registered for its head. */
    private final Map<String, List<Injector>> injectors = new HashMap<>();

    private interface Injector {
        void call(Object[] args) throws Exception;
    }

    private FabricLoader() {}

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() { return Paths.get("config").toAbsolutePath(); }

    /** Host: registers the mixins of each fabric.mod.json on the class path, then starts its client entrypoints. */
    public void loadMods() throws Exception {
        ClassLoader loader = FabricLoader.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonObject mod = readJson(url.openStream());
            if (mod.has("mixins")) {
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    registerMixins(readJson(loader.getResourceAsStream(config.getAsString())));
                }
            }
            // Only client entrypoints run, each read as a plain class name; the Fabric loader also
            // runs main entrypoints.
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                Constructor<?> constructor = Class.forName(entrypoint.getAsString()).getDeclaredConstructor();
                ((ClientModInitializer) constructor.newInstance()).onInitializeClient();
            }
        }
    }

    private void registerMixins(JsonObject config) throws Exception {
        String pkg = config.get("package").getAsString();
        List<JsonElement> names = new ArrayList<>();
        for (String side : new String[] {"mixins", "client"}) {
            if (config.has(side)) config.getAsJsonArray(side).forEach(names::add);
        }
        for (JsonElement name : names) {
            Class<?> mixin = Class.forName(pkg + "." + name.getAsString());
            Constructor<?> constructor = mixin.getDeclaredConstructor();
            constructor.setAccessible(true);
            // Handlers run on a separate instance of the mixin class, so this is not the target
            // object, unlike with Mixin.
            Object instance = constructor.newInstance();
            for (Method method : mixin.getDeclaredMethods()) {
                Inject inject = method.getAnnotation(Inject.class);
                // Only HEAD injections are kept; other injection points are dropped, where Mixin
                // would apply them.
                if (inject == null || !"HEAD".equals(inject.at()[0].value())) continue;
                method.setAccessible(true);
                for (String target : mixinTargets(mixin)) {
                    for (String targetMethod : inject.method()) {
                        injectors.computeIfAbsent(target + "." + targetMethod, k -> new ArrayList<>())
                                .add(args -> method.invoke(instance, args));
                    }
                }
            }
        }
    }

    /** @Mixin is kept in the class file only, so its targets are read from there. */
    private static List<String> mixinTargets(Class<?> mixin) throws IOException {
        List<String> targets = new ArrayList<>();
        try (InputStream in = mixin.getResourceAsStream(mixin.getSimpleName() + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (!descriptor.equals(Type.getDescriptor(Mixin.class))) return null;
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitArray(String name) { return "value".equals(name) ? this : null; }

                        @Override
                        public void visit(String name, Object value) {
                            // Only class literals in value are read; string targets, which Mixin
                            // accepts, are ignored here.
                            if (value instanceof Type) targets.add(((Type) value).getClassName());
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        return targets;
    }

    /** Host: called at the head of a target method, with its arguments. */
    public void callInjectors(String targetClass, String method, Object... args) {
        Object[] withInfo = new Object[args.length + 1];
        System.arraycopy(args, 0, withInfo, 0, args.length);
        // Every CallbackInfo is made non-cancellable, whatever cancellable the @Inject sets,
        // unlike Mixin.
        withInfo[args.length] = new CallbackInfo(method, false);
        for (Injector injector : injectors.getOrDefault(targetClass + "." + method, Collections.emptyList())) {
            try {
                injector.call(withInfo);
            } catch (Exception e) {
                throw new IllegalStateException("injector into " + targetClass + "." + method + " failed", e);
            }
        }
    }

    private static JsonObject readJson(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
