// Stand-in for Minecraft's GuiGraphicsExtractor: not the game's class; only what this mod uses.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Collects what a screen draws this frame; nothing is rendered, callers read back the lists.
 * Positions are recorded in screen space, through the pose.
 */
public class GuiGraphicsExtractor {
    public record DrawnItem(ItemStack stack, int x, int y) {
    }

    public record DrawnText(String text, int x, int y, int color, boolean shadow) {
    }

    /** The region (u, v, uWidth x vHeight) of the texture stretched over the rectangle, tinted by color (ARGB). */
    public record DrawnTexture(Identifier texture, float x, float y, float width, float height, float u, float v, int uWidth, int vHeight,
            int textureWidth, int textureHeight, int color) {
    }

    public record DrawnFill(int x1, int y1, int x2, int y2, int color) {
    }

    public final List<DrawnItem> items = new ArrayList<>();
    public final List<DrawnText> texts = new ArrayList<>();
    public final List<DrawnTexture> textures = new ArrayList<>();
    public final List<DrawnFill> fills = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public Matrix3x2fStack pose() {
        return pose;
    }

    private Vector2f at(float x, float y) {
        return pose.transformPosition(new Vector2f(x, y));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector2f p = at(x, y);
        texts.add(new DrawnText(text, Math.round(p.x), Math.round(p.y), color, shadow));
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        blit(pipeline, texture, x, y, u, v, width, height, width, height, textureWidth, textureHeight, -1);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int uWidth, int vHeight,
            int textureWidth, int textureHeight, int color) {
        // The pipeline is dropped here, while the game draws with it.
        Vector2f from = at(x, y);
        Vector2f to = at(x + width, y + height);
        textures.add(new DrawnTexture(texture, from.x, from.y, to.x - from.x, to.y - from.y, u, v, uWidth, vHeight, textureWidth, textureHeight, color));
    }

    /** A sprite of the GUI atlas, stretched over the rectangle. */
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        blit(pipeline, sprite, x, y, 0, 0, width, height, width, height, width, height, -1);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Vector2f from = at(x1, y1);
        Vector2f to = at(x2, y2);
        fills.add(new DrawnFill(Math.round(from.x), Math.round(from.y), Math.round(to.x), Math.round(to.y), color));
    }

    /** An item icon; an empty stack draws nothing. */
    public void item(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            Vector2f p = at(x, y);
            items.add(new DrawnItem(stack.copy(), Math.round(p.x), Math.round(p.y)));
        }
    }

    /** An item icon with no holder. */
    public void fakeItem(ItemStack stack, int x, int y) {
        item(stack, x, y);
    }

    /** The stack's count in its slot's corner, when above one. */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the count is drawn; the game also draws the durability bar and cooldown overlay.
        if (stack.getCount() > 1) {
            String count = String.valueOf(stack.getCount());
            text(font, count, x + 17 - font.width(count), y + 9, -1, true);
        }
    }
}
