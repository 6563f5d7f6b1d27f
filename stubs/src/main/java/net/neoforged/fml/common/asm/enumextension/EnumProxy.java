// Stand-in for NeoForge's EnumProxy: not the loader's class; it also does the loader's enum extension for the stand-in enums.
package net.neoforged.fml.common.asm.enumextension;

import java.util.function.BiFunction;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import host.ModFiles;

/** The constructor arguments of an enum constant a mod adds, and that constant once it exists. */
public class EnumProxy<E> {
    private final Class<E> enumClass;
    private final Object[] args;
    private E value;

    public EnumProxy(Class<E> enumClass, Object... args) {
        this.enumClass = enumClass;
        this.args = args;
    }

    /** The added constant; the enum's class is initialized first, which adds it. */
    public E getValue() {
        try {
            Class.forName(enumClass.getName(), true, enumClass.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return value;
    }

    /**
     * Run by an extensible enum's class initializer: for each entry of the mods' enum-extension
     * files naming that enum, makes the constant from the arguments of the proxy the entry names.
     */
    public static <E> void extend(Class<E> enumClass, BiFunction<String, Object[], E> constructor) {
        String internalName = enumClass.getName().replace('.', '/');
        for (String file : ModFiles.values("enumExtensions")) {
            for (JsonElement e : ModFiles.json(file).getAsJsonArray("entries")) {
                JsonObject entry = e.getAsJsonObject();
                if (!entry.get("enum").getAsString().equals(internalName)) {
                    continue;
                }
                // Only the class-and-field form of parameters is read and the entry's constructor
                // is ignored; NeoForge also accepts inline values and methods.
                JsonObject params = entry.getAsJsonObject("parameters");
                try {
                    @SuppressWarnings("unchecked")
                    EnumProxy<E> proxy = (EnumProxy<E>) Class.forName(params.get("class").getAsString().replace('/', '.'))
                            .getField(params.get("field").getAsString()).get(null);
                    proxy.value = constructor.apply(entry.get("name").getAsString(), proxy.args);
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("Bad enum extension " + entry, ex);
                }
            }
        }
    }
}
