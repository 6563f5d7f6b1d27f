// Stand-in for the Mixin library's transformer: not the library; it applies the mods' mixin configs to the stand-ins that call it.
package org.spongepowered.asm.mixin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

import host.ModFiles;
import net.neoforged.fml.loading.FMLEnvironment;

/**
 * Each target a config lists gets a subclass that holds its mixin's members, as if merged into it
 * (so {@code this} in a handler is the target); a target's stand-in is created through
 * {@link #create} and calls {@link #atInvoke} / {@link #atReturn} at the points its code reaches.
 */
public final class Mixins {
    private static Map<Class<?>, Class<?>> woven;

    private Mixins() {
    }

    /** Read once per run: the common list, then the one for this side. */
    private static synchronized Map<Class<?>, Class<?>> woven() {
        if (woven == null) {
            woven = new HashMap<>();
            for (String config : ModFiles.values("config")) {
                JsonObject json = ModFiles.json(config);
                for (String side : List.of("mixins", FMLEnvironment.dist.isClient() ? "client" : "server")) {
                    if (json.has(side)) {
                        json.getAsJsonArray(side).forEach(name -> weave(json.get("package").getAsString() + "." + name.getAsString()));
                    }
                }
            }
        }
        return woven;
    }

    private static void weave(String mixinName) {
        try {
            Class<?> mixin = Class.forName(mixinName);
            byte[] bytes;
            try (InputStream in = mixin.getClassLoader().getResourceAsStream(mixinName.replace('.', '/') + ".class")) {
                bytes = in.readAllBytes();
            }
            for (Class<?> target : mixin.getAnnotation(Mixin.class).value()) {
                Class<?> base = woven.getOrDefault(target, target);
                String name = base.getName().replace('.', '/') + "$" + mixin.getSimpleName();
                woven.put(target, MethodHandles.privateLookupIn(base, MethodHandles.lookup())
                        .defineClass(rebase(bytes, name, base.getName().replace('.', '/'))));
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Cannot apply mixin " + mixinName, e);
        }
    }

    /**
     * Renames the class and turns its superclass from Object into the target: the class name and
     * the superclass name are constant-pool strings, so only those two entries change.
     */
    private static byte[] rebase(byte[] b, String newName, String newSuper) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(b);
        int count = in.getShort(8) & 0xFFFF;
        int[] start = new int[count];
        int[] end = new int[count];
        int p = 10;
        for (int i = 1; i < count; i++) {
            start[i] = p;
            p += switch (b[p]) {
                case 1 -> 3 + (in.getShort(p + 1) & 0xFFFF);
                case 7, 8, 16, 19, 20 -> 3;
                case 15 -> 4;
                case 3, 4, 9, 10, 11, 12, 17, 18 -> 5;
                case 5, 6 -> 9;
                default -> throw new IOException("Bad constant pool tag " + b[p]);
            };
            end[i] = p;
            if (b[start[i]] == 5 || b[start[i]] == 6) {
                i++; // longs and doubles take two slots
            }
        }
        int thisName = in.getShort(start[in.getShort(p + 2) & 0xFFFF] + 1) & 0xFFFF;
        int superName = in.getShort(start[in.getShort(p + 4) & 0xFFFF] + 1) & 0xFFFF;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(b, 0, 10);
        for (int i = 1; i < count; i++) {
            if (i == thisName || i == superName) {
                out.writeByte(1);
                out.writeUTF(i == thisName ? newName : newSuper);
            } else {
                out.write(b, start[i], end[i] - start[i]);
            }
        }
        out.write(b, p, b.length - p);
        return bytes.toByteArray();
    }

    /** A new instance of the target, woven when a mixin targets it. */
    public static <T> T create(Class<T> target) {
        try {
            // Only objects made here carry mixins, and a target built with new stays plain; the
            // library rewrites the target class itself.
            Constructor<?> constructor = woven().getOrDefault(target, target).getDeclaredConstructor();
            constructor.setAccessible(true);
            return target.cast(constructor.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the injectors at INVOKE of target inside method, handing them the arguments, a callback
     * and the locals; true when one cancelled (the target then returns at once).
     */
    public static boolean atInvoke(Object self, String method, String target, Object[] args, Object... locals) {
        return inject(self, method, "INVOKE", target, args, locals);
    }

    /** Runs the injectors at HEAD of method; true when one cancelled. */
    public static boolean atHead(Object self, String method, Object... args) {
        return inject(self, method, "HEAD", "", args, new Object[0]);
    }

    private static boolean inject(Object self, String method, String at, String target, Object[] args, Object[] locals) {
        // Handlers run in reflection order, which Java leaves unspecified; the library orders them
        // by mixin priority.
        for (Method handler : handlers(self, method, at, target)) {
            CallbackInfo ci = new CallbackInfo(method, handler.getAnnotation(Inject.class).cancellable());
            call(self, handler, args, ci, locals);
            if (ci.isCancelled()) {
                return true;
            }
        }
        return false;
    }

    /** Runs the injectors at RETURN of method; each may replace the value returned. */
    public static <R> R atReturn(Object self, String method, R value, Object... args) {
        for (Method handler : handlers(self, method, "RETURN", "")) {
            CallbackInfoReturnable<R> cir = new CallbackInfoReturnable<>(method, handler.getAnnotation(Inject.class).cancellable(), value);
            call(self, handler, args, cir, new Object[0]);
            value = cir.getReturnValue();
        }
        return value;
    }

    private static List<Method> handlers(Object self, String method, String at, String target) {
        List<Method> found = new ArrayList<>();
        for (Class<?> c = self.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Inject inject = m.getAnnotation(Inject.class);
                if (inject != null && Arrays.asList(inject.method()).contains(method)
                        && Arrays.stream(inject.at()).anyMatch(a -> a.value().equals(at) && a.target().equals(target))) {
                    found.add(m);
                }
            }
        }
        return found;
    }

    /** Captured locals must match the target's, in order and type (a leading part of them may be taken). */
    private static void call(Object self, Method handler, Object[] args, CallbackInfo ci, Object[] locals) {
        Class<?>[] params = handler.getParameterTypes();
        int captured = params.length - args.length - 1;
        if (captured < 0 || captured > locals.length
                || captured > 0 && handler.getAnnotation(Inject.class).locals() == LocalCapture.NO_CAPTURE) {
            throw new IllegalStateException("Injector " + handler + " does not match its target");
        }
        Object[] all = Arrays.copyOf(args, params.length);
        all[args.length] = ci;
        for (int i = 0; i < captured; i++) {
            if (locals[i] != null && !params[args.length + 1 + i].isInstance(locals[i])) {
                throw new IllegalStateException("Injector " + handler + " captures local " + i + " with the wrong type");
            }
            all[args.length + 1 + i] = locals[i];
        }
        try {
            handler.setAccessible(true);
            handler.invoke(self, all);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
