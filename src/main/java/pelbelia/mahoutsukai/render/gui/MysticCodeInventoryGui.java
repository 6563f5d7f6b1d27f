/*
 * Draws the mystic code container screen. A 176×133 background texture is centred on screen, the
 * title is drawn at a fixed offset, and the base container screen draws everything else.
 */
package pelbelia.mahoutsukai.render.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

import pelbelia.mahoutsukai.containers.MysticCodeInventory;

public class MysticCodeInventoryGui extends AbstractContainerScreen<MysticCodeInventory>{
    public static Identifier MYSTIC_CODE_GUI_TEXTURE
            = Identifier.fromNamespaceAndPath("mahoutsukai","textures/gui/mystic_code_gui.png");
    public MysticCodeInventoryGui(MysticCodeInventory screenContainer, Inventory inv, Component titleIn) {
        // 176 by 133 is the panel size; it sets imageWidth and imageHeight, which extractContents
        // uses for centring and blitting.
        super(screenContainer,inv,titleIn,176,133);
    }
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mx, int my, float partialTicks){
        super.extractRenderState(graphics,mx,my,partialTicks);
    }
    /**
     * Draws only the title, at (8, 6) in dark grey with no shadow; no player-inventory label is
     * drawn here.
     */
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY){
        graphics.text(this.font, this.title.getString(), 8, 6, 0x404040, false);
    }
    @Override
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks){
        // Centring: on a 400 by 250 screen the panel starts at ((400-176)/2, (250-133)/2) = (112,
        // 58).
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;
        // Copies the top-left imageWidth×imageHeight region of a 256×256 texture sheet. It is
        // drawn before super so that the contents rendered by super appear on top.
        graphics.blit(RenderPipelines.GUI_TEXTURED, MYSTIC_CODE_GUI_TEXTURE, x, y, 0.0f, 0.0f, this.imageWidth, this.imageHeight, 256, 256);
        super.extractContents(graphics,mouseX,mouseY,partialTicks);
    }
}
