// Part of the stand-in launcher: not JEI's code; it plays JEI's part: finds the mod's @JeiPlugin, calls its register methods in JEI's order and keeps what they register.
package host;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.placement.IPlaceable;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientHelper;
import mezz.jei.api.ingredients.IIngredientRenderer;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** One JEI start: the registrations it collected, and the layout of any recipe it shows. */
public class JeiRunner implements IModIngredientRegistration, IRecipeCategoryRegistration, IRecipeCatalystRegistration,
        IRecipeRegistration, IJeiHelpers, IGuiHelper {
    public record Ingredients<V>(List<V> all, IIngredientHelper<V> helper, IIngredientRenderer<V> renderer, Codec<V> codec) {
    }

    /** A slot a category placed: its role and place, what it shows and its background ("none", "standard", "output"). */
    public static class Slot implements IRecipeSlotBuilder {
        public final RecipeIngredientRole role;
        public final int x, y;
        public final List<Object> contents = new ArrayList<>();
        public String background = "none";

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        public <I> IRecipeSlotBuilder addIngredients(IIngredientType<I> type, List<I> ingredients) {
            contents.addAll(ingredients);
            return this;
        }

        public IRecipeSlotBuilder setStandardSlotBackground() {
            background = "standard";
            return this;
        }

        public IRecipeSlotBuilder setOutputSlotBackground() {
            background = "output";
            return this;
        }
    }

    /** An arrow (no text) or a text block wrapped within width by height, at x, y. */
    public static class Widget implements IPlaceable<Widget> {
        public final Component text;
        public final int width, height;
        public int x, y;

        Widget(Component text, int width, int height) {
            this.text = text;
            this.width = width;
            this.height = height;
        }

        public Widget setPosition(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }
    }

    public record Layout(List<Slot> slots, List<Widget> widgets) {
    }

    public final IModPlugin plugin;
    public final Map<Class<?>, Ingredients<?>> ingredients = new LinkedHashMap<>();
    public final Map<Identifier, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<Identifier, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public final Map<Identifier, List<Object>> recipes = new LinkedHashMap<>();

    /** Finds the @JeiPlugin class among the mod's classes (beside modClass), constructs it and runs it. */
    public static JeiRunner run(Class<?> modClass) {
        // Unlike JEI, which runs every @JeiPlugin class of every loaded mod, this walks only the
        // class files under modClass's own code-source folder and returns the first annotated
        // class it meets, so only one plugin ever runs.
        try {
            Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            List<Path> files;
            try (Stream<Path> walk = Files.walk(root)) {
                files = walk.filter(p -> p.toString().endsWith(".class")).toList();
            }
            for (Path file : files) {
                String name = root.relativize(file).toString().replace(root.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                Class<?> c = Class.forName(name, false, modClass.getClassLoader());
                if (c.isAnnotationPresent(JeiPlugin.class)) {
                    return new JeiRunner((IModPlugin) c.getConstructor().newInstance());
                }
            }
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load the JEI plugin of " + modClass.getName(), e);
        }
        throw new IllegalStateException("No @JeiPlugin class beside " + modClass.getName());
    }

    private JeiRunner(IModPlugin plugin) {
        this.plugin = plugin;
        plugin.registerIngredients(this);
        plugin.registerCategories(this);
        plugin.registerRecipeCatalysts(this);
        plugin.registerRecipes(this);
    }

    @SuppressWarnings("unchecked")
    public <V> Ingredients<V> ingredients(IIngredientType<V> type) {
        return (Ingredients<V>) ingredients.get(type.getIngredientClass());
    }

    /** Lays out a recipe as JEI does when it shows it: the category's slots, then its extras. */
    @SuppressWarnings("unchecked")
    public <T> Layout show(IRecipeType<T> type, T recipe) {
        IRecipeCategory<T> category = (IRecipeCategory<T>) requireCategory(type);
        // Every layout here gets an empty focus group, whereas JEI passes what the player looked
        // up.
        IFocusGroup noFocus = new IFocusGroup() {
        };
        List<Slot> slots = new ArrayList<>();
        List<Widget> widgets = new ArrayList<>();
        category.setRecipe((role, x, y) -> {
            Slot slot = new Slot(role, x, y);
            slots.add(slot);
            return slot;
        }, recipe, noFocus);
        category.createRecipeExtras(new IRecipeExtrasBuilder() {
            public IPlaceable<?> addRecipeArrowWidget() {
                return add(new Widget(null, 0, 0));
            }

            public IPlaceable<?> addText(Component text, int maxWidth, int maxHeight) {
                return add(new Widget(text, maxWidth, maxHeight));
            }

            private Widget add(Widget widget) {
                widgets.add(widget);
                return widget;
            }
        }, recipe, noFocus);
        return new Layout(slots, widgets);
    }

    private IRecipeCategory<?> requireCategory(IRecipeType<?> type) {
        IRecipeCategory<?> category = categories.get(type.getUid());
        if (category == null) {
            throw new IllegalStateException("No recipe category registered for " + type.getUid());
        }
        return category;
    }

    @Override
    public <V> void register(IIngredientType<V> type, Collection<V> all, IIngredientHelper<V> helper,
            IIngredientRenderer<V> renderer, Codec<V> codec) {
        ingredients.put(type.getIngredientClass(), new Ingredients<>(List.copyOf(all), helper, renderer, codec));
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public IDrawable createDrawableItemLike(ItemLike item) {
        ItemStack stack = new ItemStack(item);
        return (graphics, x, y) -> graphics.fakeItem(stack, x, y);
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... added) {
        for (IRecipeCategory<?> category : added) {
            categories.put(category.getRecipeType().getUid(), category);
        }
    }

    @Override
    public void addCraftingStation(IRecipeType<?> type, ItemLike... stations) {
        requireCategory(type);
        for (ItemLike station : stations) {
            catalysts.computeIfAbsent(type.getUid(), k -> new ArrayList<>()).add(new ItemStack(station));
        }
    }

    @Override
    public <T> void addRecipes(IRecipeType<T> type, List<T> added) {
        requireCategory(type);
        recipes.computeIfAbsent(type.getUid(), k -> new ArrayList<>()).addAll(added);
    }
}
