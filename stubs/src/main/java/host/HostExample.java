// The host example: not NeoForge; it does the loader's part, starts a world with one player, ticks it and prints what the mod registered.
package host;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import pelbelia.mahoutsukai.MahouTsukaiMod;

public class HostExample {
    public static void main(String[] args) {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Dev");
        host.tick(20);
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES.values()) {
            long count = registry.keySet().stream().filter(id -> id.getNamespace().equals("mahoutsukai")).count();
            if (count > 0) {
                System.out.println(registry.key().location() + ": " + count);
                for (Identifier id : registry.keySet()) {
                    if (id.getNamespace().equals("mahoutsukai")) {
                        System.out.println("  " + id);
                    }
                }
            }
        }

        JeiRunner jei = JeiRunner.run(MahouTsukaiMod.class);
        System.out.println("JEI plugin " + jei.plugin.getPluginUid() + ": " + jei.ingredients.size() + " ingredient types");
        jei.recipes.forEach((type, recipes) -> System.out.println("  " + type + ": " + recipes.size() + " recipes, made at "
                + jei.catalysts.get(type).stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem())).toList()));
        System.out.println("Player " + player.getGameProfile().name() + " ticked " + host.server.getTickCount() + " server ticks");
    }
}
