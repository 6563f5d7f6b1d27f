// Stand-in for Minecraft's CreativeModeTab: not the game's class; only what this mod uses.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/** A tab of the creative inventory; its items are gathered from the mods when it is built. */
public class CreativeModeTab {
    private final Supplier<ItemStack> iconGenerator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    protected CreativeModeTab(Builder builder) {
        this.iconGenerator = builder.iconGenerator;
    }

    public static Builder builder() {
        return new Builder();
    }

    public ItemStack getIconItem() {
        // The supplier runs on every call; Minecraft computes the icon once and keeps it.
        return iconGenerator.get();
    }

    /** Rebuilds the tab's items: the contents event goes to the mod bus, in listener order. */
    public void buildContents() {
        displayItems.clear();
        displayItems.addAll(ModLoader.getModBus().post(new BuildCreativeModeTabContentsEvent(this)).getParentEntries());
    }

    public List<ItemStack> getDisplayItems() {
        return displayItems;
    }

    public static class Builder {
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;

        public Builder icon(Supplier<ItemStack> icon) {
            this.iconGenerator = icon;
            return this;
        }

        /** The title and layout of the tab's screen, which is not drawn here. */
        public Builder title(Component title) {
            return this;
        }

        public Builder withSearchBar() {
            return this;
        }

        public Builder hideTitle() {
            return this;
        }

        public Builder alignedRight() {
            return this;
        }

        public CreativeModeTab build() {
            return new CreativeModeTab(this);
        }
    }
}
