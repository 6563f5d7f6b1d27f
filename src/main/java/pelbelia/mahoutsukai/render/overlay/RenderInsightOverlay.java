/*
 * Draws a client HUD overlay of up to three panels while the local player has the insight effect:
 * a target's inventory items, its active effect icons, and its held item's name with enchantments.
 * The lists, held stack, hasTarget and block are public static state that this class reads but
 * never sets. insightCounters moves each panel's progress counter one step per call, and
 * insightOverlay draws all panels, sliding and fading them by those counters. Each panel's last
 * computed size is cached, so it can keep fading out at its old size after its data empties.
 */
package pelbelia.mahoutsukai.render.overlay;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.util.EffectUtil;

public class RenderInsightOverlay {
    /**
     * Items for the right-hand panel, laid out nine per row in list order.
     */
    public static ArrayList<ItemStack> inventory = new ArrayList<>();
    public static ArrayList<MobEffectInstance> effects = new ArrayList<>();
    public static ItemStack mainhandStack = ItemStack.EMPTY;
    public static int mainhandindex = -1;
    /**
     * Texture sheet sampled by drawTexturedModalRect, treated as 512 by 512 pixels.
     */
    public static Identifier insight = Identifier.fromNamespaceAndPath("mahoutsukai", "textures/gui/insight.png");
    /**
     * Animation step from 0 to maxinvprogress. It is the panel's slide offset in pixels and scales
     * its alpha, and items are drawn only when it equals the max.
     */
    public static int invprogress = 0;
    public static int maxinvprogress = 10;
    public static int effectsprogress = 0;
    public static int maxeffectsprogress = 10;

    public static int mainhandprogress = 0;
    public static int maxmainhandprogress = 10;

    public static int entityId = -1;
    public static boolean hasTarget = false;
    /**
     * When true, the effects and main-hand panels hide and their counters run down; the inventory
     * panel ignores it.
     */
    public static boolean block = false;
    /**
     * Sizes from the last frame that had data, reused while a panel fades out with an empty list
     * or stack.
     */
    public static int lastinvwidth = 0;
    public static int lastinvheight = 0;
    public static int lasteffectswidth = 0;
    public static int lasteffectsheight = 0;
    public static int lastmainhandwidth = 0;
    public static int lastmainhandheight = 0;

    /**
     * Each counter rises by one per call while its panel's conditions hold and falls by one
     * otherwise, clamped to 0..max. With a max of 10, a panel opens fully after ten calls and
     * closes after ten more.
     */
    public static void insightCounters(){
        boolean hasInsight = EffectUtil.hasBuff(Minecraft.getInstance().player, ModEffects.INSIGHT);
        if (hasInsight && hasTarget && inventory.size() > 0){
            if (invprogress < maxinvprogress) invprogress++;
        }else if (invprogress > 0) invprogress--;
        if (hasInsight && hasTarget && effects.size() > 0  && !block){
            if (effectsprogress < maxeffectsprogress) effectsprogress++;
        }else if (effectsprogress > 0) effectsprogress--;
        if (hasInsight && hasTarget && !mainhandStack.isEmpty() && !block){
            if (mainhandprogress < maxmainhandprogress) mainhandprogress++;
        }else if (mainhandprogress > 0) mainhandprogress--;
    }
    /**
     * The pose push and pop bracket all three tabs. Any exception is swallowed, which skips the
     * remaining tabs for that frame but still pops the matrix.
     */
    public static void insightOverlay(final GuiGraphicsExtractor graphics){
        boolean hasInsight = EffectUtil.hasBuff(Minecraft.getInstance().player, ModEffects.INSIGHT);
        graphics.pose().pushMatrix();
        try {
            renderInventoryTab(graphics, hasInsight);
            renderEffectsTab(graphics, hasInsight);
            renderMainHandTab(graphics, hasInsight);
        }catch (Exception ignored){}
        graphics.pose().popMatrix();
    }

    public static void renderMainHandTab(GuiGraphicsExtractor graphics, boolean hasInsight) {
        int y = getScaledHeight() / 2 + 32 + MTConfig.INSIGHT_BOTTOM_Y;
        int x = getScaledWidth() / 2 + MTConfig.INSIGHT_BOTTOM_X;
        int w = x / 2;
        int  panelHeight = 0;
        // Before any data is read, the panel is centred with the cached width, so a fading panel
        // with an empty stack stays in place.
        int panelX = (x - (lastmainhandwidth)/2);
        int panelY = y + mainhandprogress;
         int yoff = Minecraft.getInstance().font.lineHeight; // text yoffset

        int xbuffer = 4;
        int ybuffer = 2;

        ArrayList<String> enchanted = new ArrayList<>();
        String name = null;
        if (mainhandprogress > 0 && !block){
            if (!mainhandStack.isEmpty()){
                name = mainhandStack.getHoverName().getString();
                ItemEnchantments enchants = EnchantmentHelper.getEnchantmentsForCrafting(mainhandStack);
                int maxw = -1;
                int h = 0;
                for (Holder<Enchantment> e : enchants.keySet()){
                     String n = Enchantment.getFullname(e, enchants.getLevel(e)).getString();
                     maxw = Math.max(Minecraft.getInstance().font.width(n), maxw);
                     enchanted.add(n);
                     h += 1;
                }

                maxw = Math.max(Minecraft.getInstance().font.width(name), maxw);
                // Width is the widest line (the name or an enchantment) plus 32 pixels of padding.
                w = maxw + 8 * xbuffer;
                // One row per enchantment plus one for the name. For example, two enchantments at
                // a line height of 9 give 3 * (9 + 2 + 2) + 24 = 63.
                panelHeight = (h + 1) * (yoff + ybuffer + 2) + ybuffer * 12;

                lastmainhandheight = panelHeight;
                lastmainhandwidth = w;
                panelX = (x - w/2);
                panelY = y + mainhandprogress;
                // Alpha is progress / (1.3 * max), so a fully open panel at 10/13 stays partly
                // transparent.
                drawTexturedModalRect(graphics, panelX, panelY, 130, 326, 252, 186, w, panelHeight, 1f,1f,1f, mainhandprogress / (1.3f * maxmainhandprogress));
            }else{
                // The stack is empty, so only the background fades out at the cached size. Name
                // stays null, so no text follows.
                drawTexturedModalRect(graphics, panelX, panelY, 130, 326, 252, 186,  lastmainhandwidth, lastmainhandheight, 1f,1f,1f, mainhandprogress / (1.3f * maxmainhandprogress));
            }
        }

        if (hasInsight && mainhandprogress > 0){
            if (name != null){
                int sz = Minecraft.getInstance().font.width(name);
                // The text is centred on lastmainhandwidth, which equals this frame's w whenever
                // name is set.
                graphics.text(Minecraft.getInstance().font, name, panelX + lastmainhandwidth/2 - sz /2, panelY + ybuffer, -1, true);
                int m = 1;
                for (String s : enchanted){
                    sz = Minecraft.getInstance().font.width(s);
                    // Each enchantment line sits yoff + ybuffer lower than the last and is drawn
                    // in light grey.
                    graphics.text(Minecraft.getInstance().font, s, panelX + lastmainhandwidth/2 - sz /2, panelY + ybuffer + (yoff + ybuffer) * m++, 0xFFBBBBBB, true);
                }
            }
        }
    }

    public static void renderEffectsTab(final GuiGraphicsExtractor graphics, boolean hasInsight) {
        int y = getScaledHeight() / 2 + MTConfig.INSIGHT_LEFT_Y;
        int x = getScaledWidth() / 2 + MTConfig.INSIGHT_LEFT_X;
        int w = x / 2;
        int  panelHeight = 0;
        int xoff = 16;
        int yoff = 16;
        int rowlen = 9;
        int xbuffer = 2;
        int ybuffer = 2;

        // For example, 11 effects give ceil(11 / 9) = 2 rows, a width of min(11, 9) * 18 + 12 =
        // 174 and a height of 2 * 18 + 4 = 40.
        int numrows =  (int)Math.ceil((float)(effects.size()) / rowlen);
        if (effectsprogress > 0 && !block){
            if (effects.size() > 0) {
                w = Math.min(effects.size(), rowlen) * (xoff + xbuffer) + xbuffer * 6;
                panelHeight = (numrows) * (yoff + ybuffer) + ybuffer * 2;

                lasteffectsheight = panelHeight;
                lasteffectswidth = w;
                // The panel's right edge is anchored at x; it grows leftward and slides further
                // left as progress rises.
                drawTexturedModalRect(graphics,x - w - effectsprogress, y - panelHeight / 2, 0, 166, 256, 180, w, panelHeight, 1f, 1f, 1f,effectsprogress / (1.3f * maxeffectsprogress));
            }else{
                drawTexturedModalRect(graphics,x - lasteffectswidth - effectsprogress, y - lasteffectsheight / 2, 0, 166, 256, 180, lasteffectswidth, lasteffectsheight, 1f, 1f, 1f,effectsprogress / (1.3f * maxeffectsprogress));
            }
        }
        if (hasInsight && effectsprogress == maxeffectsprogress){
            for (int i = 0; i < effects.size(); i++){
                // Hidden-icon effects are skipped but keep their index, so they leave a gap in the
                // grid.
                if (effects.get(i).showIcon()) {
                    // Column is i % 9 and row is i / 9, each step 18 pixels. For example, i = 10
                    // lands in column 1, row 1.
                    int iconX = (x - w - effectsprogress)  + xbuffer * 3 + (i % rowlen) * (xoff + xbuffer);
                    int iconY = (y - panelHeight / 2) + ybuffer + (i / rowlen) * (yoff + ybuffer);
                    graphics.blitSprite(RenderPipelines.GUI_TEXTURED,Gui.getMobEffectSprite(effects.get(i).getEffect()), iconX, iconY,18,18);
                }
            }
        }
    }


    public static void renderInventoryTab(GuiGraphicsExtractor graphics, boolean hasInsight) {
        int y = getScaledHeight() / 2 + MTConfig.INSIGHT_RIGHT_Y;
        int x = getScaledWidth() / 2 + MTConfig.INSIGHT_RIGHT_X;
        int w = x / 2;
        int  panelHeight = 0;
        int xoff = 16;
        int yoff = 16;
        int rowlen = 9;
        int xbuffer = 2;
        int ybuffer = 2;
        int numrows =  (int)Math.ceil((float)(inventory.size()) / rowlen);
        if (invprogress > 0){
            if (inventory.size() > 0) {
                // For example, nine or more items give 9 * 18 + 16 = 178 pixels of width.
                w = Math.min(inventory.size(), rowlen) * (xoff + xbuffer) + xbuffer * 8;
                panelHeight = (numrows) * (yoff + ybuffer) + ybuffer * 2;
                lastinvheight = panelHeight;
                lastinvwidth = w;
                // Mirrors the effects panel: the left edge is anchored at x and slides right with
                // progress.
                drawTexturedModalRect(graphics, x + invprogress, y - panelHeight / 2, 256, 166, 256, 180, w, panelHeight, 1f,1f,1f, invprogress / (1.3f * maxinvprogress));
            }else{
                drawTexturedModalRect(graphics,  x + invprogress, y - lastinvheight / 2, 256, 166, 256, 180, lastinvwidth, lastinvheight, 1f,1f,1f, invprogress / (1.3f * maxinvprogress));
            }
        }

        if (hasInsight && invprogress == maxinvprogress){
            for (int i = 0; i < inventory.size(); i++){
                // Items step 16 pixels per column and row from the panel's top-left, offset by the
                // buffer.
                int itemX = x + invprogress + xoff * (i % rowlen) + xbuffer;
                int itemY = y - panelHeight / 2 + (i / rowlen) * yoff + ybuffer;
                ItemStack stack = inventory.get(i);
                // Draws the stack, then its count and durability decorations at the same spot.
                graphics.fakeItem(stack, itemX ,itemY);
                graphics.itemDecorations(Minecraft.getInstance().font, stack, itemX, itemY);
            }
        }
    }
    public static void drawTexturedModalRect(GuiGraphicsExtractor graphics, int x, int y, int textureX, int textureY, int tx2, int ty2, int width, int height, float r, float g, float b, float a) {
        // Alpha is clamped to 0..1 because callers pass a progress ratio, while the colour
        // channels are used as given.
        int color = ARGB.colorFromFloat(Math.max(0.0f, Math.min(1.0f, a)), r, g, b);
        // Samples a tx2 by ty2 region at (textureX, textureY) and stretches it to width by height
        // on screen, tinted by color.
        graphics.blit(RenderPipelines.GUI_TEXTURED, insight,
                x, y,
                textureX, textureY,
                width, height,
                tx2, ty2,
                512, 512
                , color);
    }

    /**
     * GUI-scaled size, so panel positions follow the game's GUI scale setting.
     */
    public static int getScaledHeight(){
        return Minecraft.getInstance().getWindow().getGuiScaledHeight();
    }

    public static int getScaledWidth(){
        return Minecraft.getInstance().getWindow().getGuiScaledWidth();
    }


}
