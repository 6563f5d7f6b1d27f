/*
 * Client screen for editing the settings of the projector block at a given position. init looks up
 * the block entity there, fills 22 edit boxes and 3 checkboxes with its current values, lays them
 * out in two columns and registers every widget with a scroll layout. Each typed character, key
 * press, mouse click and checkbox change calls updateTE. updateTE parses and clamps every field
 * and sends the full set to the server in one packet. The screen itself never writes to the block
 * entity.
 */
package pelbelia.mahoutsukai.render.gui;

import java.util.ArrayList;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

import pelbelia.mahoutsukai.config.MTConfig;
import pelbelia.mahoutsukai.networking.MahoujinProjectorUpdatePacket;
import pelbelia.mahoutsukai.networking.PacketHandler;
import pelbelia.mahoutsukai.tile.MahoujinProjectorTileEntity;

public class MahoujinProjectorScreen extends Screen {
    /**
     * Each field below is one numeric or index setting; updateTE reads these fields directly, not
     * the boxes list.
     */
    private MahouEditBox rvalue;
    private MahouEditBox gvalue;
    private MahouEditBox bvalue;
    private MahouEditBox avalue;
    private MahouEditBox xvalue;
    private MahouEditBox yvalue;
    private MahouEditBox zvalue;
    private MahouEditBox sizevalue;
    private MahouEditBox yawvalue;
    private MahouEditBox speedvalue;
    private MahouEditBox yspeedvalue;
    private MahouEditBox pspeedvalue;
    private MahouEditBox pitchvalue;
    private MahouEditBox ringvalue;
    private MahouEditBox imagevalue;
    private MahouEditBox runesvalue;
    private MahouEditBox ringheightvalue;
    private MahouEditBox rotationoffsetvalue;
    private MahouEditBox prepitchvalue;
    private MahouEditBox preyawvalue;
    private MahouEditBox orbitspeedvalue;
    private MahouEditBox gifspeedvalue;
    private Checkbox showcirclevalue;
    private Checkbox showringvalue;
    private Checkbox giflayervalue;
    /**
     * Holds the same 22 boxes as the fields, in a fixed order that sets the order for key and
     * character dispatch and for label creation.
     */
    private ArrayList<MahouEditBox> boxes = new ArrayList<>();
    private ArrayList<Checkbox> toggles = new ArrayList<>();
    private ArrayList<StringWidget> labels = new ArrayList<>();
    /**
     * Final and reused; init resets it rather than replacing it, so widgets from an earlier init
     * are dropped before the new ones register.
     */
    private final ProjectorScreenScrollLayout scrollLayout = new ProjectorScreenScrollLayout();
    /**
     * Used only in init to find the block entity; pos is also sent in every update packet to name
     * the target block.
     */
    Level world;
    BlockPos pos;
    public MahoujinProjectorScreen(Level w, BlockPos p){
        super(Component.literal("projector.screen"));
        this.world = w;
        this.pos = p;
    }

    /**
     * Builds the whole widget set from scratch; it clears all lists first because init can run
     * again on the same screen instance, and would otherwise leave duplicate widgets.
     */
    @Override
    public void init(){
        // One shared listener, so toggling any checkbox sends an update at once with all current
        // values.
        Checkbox.OnValueChange onCheckboxChanged = (checkbox, value) -> this.updateTE();
        this.boxes.clear();
        this.toggles.clear();
        this.labels.clear();
        this.scrollLayout.reset();
        // Stays null when the block at pos is not a projector; the boxes then start empty and the
        // checkboxes use the defaults below.
        MahoujinProjectorTileEntity projector = null;
        int sw = Minecraft.getInstance().getWindow().getGuiScaledWidth();
        int x1 = 70;
        int x2 = 280;
        int startery = 4;
        int distance = 5;
        int h = 20;
        int w = 137;
        int guiwidth = 420;
        // With a GUI-scaled width of 500: x1 = (500-420)/2+60 = 100 and x2 = 250+60 = 310. The
        // columns stay 210 apart, the same gap as the fallback 70/280 used on screens narrower
        // than 420.
        if(guiwidth <= sw){
            x1 = (sw-guiwidth)/2+60;
            x2 = (sw)/2+60;
        }
        if(world.getBlockEntity(pos) instanceof MahoujinProjectorTileEntity found){
            projector = found;
        }
        // Row n sits at y = 4 + 25*n, so row 0 is at 4 and row 6 at 154. Rows 7 and 8 of the left
        // column hold checkboxes.
        this.rvalue = new MahouEditBox(this.font,x1,startery + (distance + h)* 0, w, h, Component.translatable("mahoutsukai.projector.rvalue"));
        this.gvalue =  new MahouEditBox(this.font,x1,startery + (distance + h)* 1, w, h, Component.translatable("mahoutsukai.projector.gvalue"));
        this.bvalue =  new MahouEditBox(this.font,x1,startery + (distance + h)* 2, w, h, Component.translatable("mahoutsukai.projector.bvalue"));
        this.avalue =  new MahouEditBox(this.font,x1,startery + (distance + h)* 3, w, h, Component.translatable("mahoutsukai.projector.avalue"));
        this.xvalue =  new MahouEditBox(this.font,x2,startery + (distance + h)* 0, w, h, Component.translatable("mahoutsukai.projector.xvalue"));
        this.yvalue =  new MahouEditBox(this.font,x2,startery + (distance + h)* 1, w, h, Component.translatable("mahoutsukai.projector.yvalue"));
        this.zvalue =  new MahouEditBox(this.font,x2,startery + (distance + h)* 2, w, h, Component.translatable("mahoutsukai.projector.zvalue"));
        this.sizevalue =  new MahouEditBox(this.font,x2,startery + (distance + h)* 3, w, h, Component.translatable("mahoutsukai.projector.sizevalue"));
        this.yawvalue =  new MahouEditBox(this.font,x1,startery + (distance + h)* 4, w, h, Component.translatable("mahoutsukai.projector.yawvalue"));
        this.pitchvalue =  new MahouEditBox(this.font,x1,startery + (distance + h)* 5, w, h, Component.translatable("mahoutsukai.projector.pitchvalue"));
        this.speedvalue =  new MahouEditBox(this.font,x2,startery + (distance + h)* 4, w, h, Component.translatable("mahoutsukai.projector.speedvalue"));
        this.ringvalue =  new MahouEditBox(this.font,x2,startery + (distance + h)* 5, w, h, Component.translatable("mahoutsukai.projector.ringvalue"));
        this.ringheightvalue =  new MahouEditBox(this.font,x2,startery + (distance + h)* 6, w, h, Component.translatable("mahoutsukai.projector.ringheightvalue"));
        this.rotationoffsetvalue =  new MahouEditBox(this.font,x1,startery + (distance + h)* 6, w, h, Component.translatable("mahoutsukai.projector.rotationoffsetvalue"));
        boolean showCircle = true;
        boolean showRing = true;
        boolean gifLayer = false;
        // Because of precedence this is 4 + 25*8 - 2 = 202. These two boxes sit 2 pixels above the
        // checkbox row beside them.
        this.imagevalue =  new MahouEditBox(this.font,x2,startery + (distance + h)* 8-2, w, h, Component.translatable("mahoutsukai.projector.imagevalue"));
        this.runesvalue =  new MahouEditBox(this.font,x2,startery + (distance + h)* 9-2, w, h, Component.translatable("mahoutsukai.projector.runesvalue"));
        this.yspeedvalue =  new MahouEditBox(this.font,x1,startery + (distance + h)* 10, w, h, Component.translatable("mahoutsukai.projector.yspeedvalue"));
        this.pspeedvalue =  new MahouEditBox(this.font,x2,startery + (distance + h)* 10, w, h, Component.translatable("mahoutsukai.projector.pspeedvalue"));
        this.prepitchvalue =  new MahouEditBox(this.font,x1,startery + (distance + h)* 11, w, h, Component.translatable("mahoutsukai.projector.prepitchvalue"));
        this.preyawvalue =  new MahouEditBox(this.font,x2,startery + (distance + h)* 11, w, h, Component.translatable("mahoutsukai.projector.preyawvalue"));
        this.orbitspeedvalue =  new MahouEditBox(this.font,x1,startery + (distance + h)* 12, w, h, Component.translatable("mahoutsukai.projector.orbitspeedvalue"));
        this.gifspeedvalue =  new MahouEditBox(this.font,x2,startery + (distance + h)* 12, w, h, Component.translatable("mahoutsukai.projector.gifspeedvalue"));
        // Values are turned into text by string concatenation, and updateTE parses them back. A
        // stored value that does not parse, or lies outside its range, changes on the next update.
        if(projector != null) {
            this.rvalue.setValue("" + projector.pv.getCr());
            this.gvalue.setValue("" + projector.pv.getCg());
            this.bvalue.setValue("" + projector.pv.getCb());
            this.avalue.setValue("" + projector.pv.getCa());
            this.xvalue.setValue("" + projector.pv.getCx());
            this.yvalue.setValue("" + projector.pv.getCy());
            this.zvalue.setValue("" + projector.pv.getCz());
            this.sizevalue.setValue("" + projector.pv.getCsize());
            this.yawvalue.setValue("" + projector.pv.getCyaw());
            this.pitchvalue.setValue("" + projector.pv.getCpitch());
            this.speedvalue.setValue("" + projector.pv.getCspeed());
            this.yspeedvalue.setValue("" + projector.pv.getCyspeed());
            this.pspeedvalue.setValue("" + projector.pv.getCpspeed());
            this.ringvalue.setValue("" + projector.pv.getCringangle());
            this.imagevalue.setValue("" + projector.pv.getImage());
            this.runesvalue.setValue("" + projector.pv.getRunes());
            this.ringheightvalue.setValue("" + projector.pv.getHeight());
            this.rotationoffsetvalue.setValue("" + projector.pv.getRotationOffset());
            this.orbitspeedvalue.setValue("" + projector.pv.getCorbitspeed());
            this.preyawvalue.setValue("" + projector.pv.getCpreyaw());
            this.prepitchvalue.setValue("" + projector.pv.getCprepitch());
            this.gifspeedvalue.setValue("" + projector.pv.getGifSpeed());
            showCircle = projector.pv.getShowCircle();
            showRing = projector.pv.getShowRing();
            gifLayer = projector.pv.getGifLayer();
        }
        // The initial state comes from the projector when one was found, and otherwise from the
        // defaults: circle and ring shown, gif layer off.
        this.showcirclevalue = Checkbox.builder(Component.literal("Show Circle"), this.font)
                .pos(x1, startery + (distance + h) * 7)
                .maxWidth(w)
                .selected(showCircle)
                .onValueChange(onCheckboxChanged)
                .build();
        this.showringvalue = Checkbox.builder(Component.literal("Show Ring"), this.font)
                .pos(x2, startery + (distance + h) * 7)
                .maxWidth(w)
                .selected(showRing)
                .onValueChange(onCheckboxChanged)
                .build();
        this.giflayervalue = Checkbox.builder(Component.literal("Gif Layer"), this.font)
                .pos(x1, startery + (distance + h) * 8)
                .maxWidth(w)
                .selected(gifLayer)
                .onValueChange(onCheckboxChanged)
                .build();
        // 22 boxes. Any new box must be added both here and to the field list, or it gets no
        // label, no input and no scrolling.
        this.boxes.addAll(Arrays.asList(rvalue,gvalue,bvalue,avalue,xvalue,yvalue,zvalue,sizevalue,yawvalue,pitchvalue,speedvalue,yspeedvalue,pspeedvalue,ringvalue,imagevalue,runesvalue,ringheightvalue,rotationoffsetvalue,orbitspeedvalue,preyawvalue,prepitchvalue,gifspeedvalue));
        this.toggles.addAll(Arrays.asList(showcirclevalue, showringvalue, giflayervalue));
        // Each widget is registered with the y it was built at, before any scroll offset is
        // applied.
        for(MahouEditBox box : this.boxes){
            this.addRenderableWidget(box);
            this.scrollLayout.register(box, box.getY());
        }
        for(Checkbox toggle : this.toggles){
            this.addRenderableWidget(toggle);
            this.scrollLayout.register(toggle, toggle.getY());
        }
        // Built after the boxes have their final x and y, since each label copies its box's
        // position. addRenderableOnly draws the labels but never sends them input.
        this.labels.addAll(ProjectorScreenLabels.createLabels(this.font, this.boxes));
        for(StringWidget label : this.labels){
            this.addRenderableOnly(label);
            this.scrollLayout.register(label, label.getY());
        }
        // The viewport runs from y = 4 to 4 pixels above the bottom. apply then places every
        // registered widget for the current scroll state.
        this.scrollLayout.setViewport(4, this.height - 4);
        this.scrollLayout.apply();
        super.init();
    }

    /**
     * Offers each character to every box rather than only the focused one, leaving each box to
     * decide whether it takes it. The screen's own handling runs only when no box took the
     * character.
     */
    @Override
    public boolean charTyped(CharacterEvent event){
        boolean ret = false;
        for (EditBox box : boxes){
            ret |= box.charTyped(event);
        }

        // Runs after every character, even one no box accepted, so one packet goes out per
        // keystroke.
        updateTE();
        return ret || super.charTyped(event);
    }

    /**
     * Only defers to Screen; no per-tick work happens here.
     */
    @Override
    public void tick(){
        super.tick();
    }

    /**
     * Same pattern as charTyped. A key consumed by any box never reaches super.keyPressed and so
     * gets none of the screen's default key handling.
     */
    @Override
    public boolean keyPressed(KeyEvent event){
        boolean ret = false;
        for (EditBox box : boxes){
            ret |= box.keyPressed(event);
        }
        updateTE();
        return ret || super.keyPressed(event);
    }

    /**
     * super first delivers the click to the widgets, so focus and checkbox state are current
     * before updateTE reads them. A checkbox click therefore sends twice: once from its listener
     * and once here.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick){
        boolean ret = super.mouseClicked(event, doubleClick);
        updateTE();
        return ret;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY){
        // The layout reports whether the scroll changed anything. Widgets are repositioned only
        // then, and otherwise the event falls through to the default handling.
        if(this.scrollLayout.scrollBy(deltaY)){
            this.scrollLayout.apply();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, deltaX, deltaY);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks){
        super.extractRenderState(graphics, mouseX, mouseY, partialTicks);
        // Drawn after super so the scrollbar appears over the widgets.
        this.scrollLayout.drawScrollbar(graphics, this.width);
    }

    /**
     * Clamps every value before sending. For example r = "300" becomes 255, a = "-5" becomes 0,
     * and x = "abc" or "" becomes 0 whatever the offset cap is.
     */
    public void updateTE(){
        // The offset and size ranges come from config, so x, y and z are limited to [-cap, cap]
        // and size to [0, sizecap].
        float offsetcap = (float)MTConfig.PROJECTOR_OFFSET_CAP;
        float sizecap = (float)MTConfig.PROJECTOR_SIZE_CAP;
        int r = this.parseIntLimit(rvalue.getValue(), 0, 255);
        int g = this.parseIntLimit(gvalue.getValue(), 0, 255);
        int b = this.parseIntLimit(bvalue.getValue(), 0, 255);
        int a = this.parseIntLimit(avalue.getValue(), 0, 255);
        float x = this.parseFloatLimit(xvalue.getValue(), -offsetcap, offsetcap);
        float y = this.parseFloatLimit(yvalue.getValue(), -offsetcap, offsetcap);
        float z = this.parseFloatLimit(zvalue.getValue(), -offsetcap, offsetcap);
        float size = this.parseFloatLimit(sizevalue.getValue(), 0, sizecap);
        float speed = this.parseFloatLimit(speedvalue.getValue(), -360, 360);
        float yspeed = this.parseFloatLimit(yspeedvalue.getValue(), -360, 360);
        float pspeed = this.parseFloatLimit(pspeedvalue.getValue(), -360, 360);
        float yaw = this.parseFloatLimit(yawvalue.getValue(), 0, 360);
        float pitch = this.parseFloatLimit(pitchvalue.getValue(), 0, 360);
        float ring = this.parseFloatLimit(ringvalue.getValue(), 0, 90);
        // Lower bound -1 allows one value below zero; anything under it clamps to -1.
        int image = this.parseIntLimit(imagevalue.getValue(), -1, 255);
        int runes = this.parseIntLimit(runesvalue.getValue(), -1, 255);
        float height = this.parseFloatLimit(ringheightvalue.getValue(), -200, 200);
        float roffset = this.parseFloatLimit(rotationoffsetvalue.getValue(),-360,360);
        float preyaw = this.parseFloatLimit(preyawvalue.getValue(), 0, 360);
        float prepitch = this.parseFloatLimit(prepitchvalue.getValue(), 0, 360);
        float orbitspeed = this.parseFloatLimit(orbitspeedvalue.getValue(), -360, 360);
        float gifspeed = this.parseFloatLimit(gifspeedvalue.getValue(), -360, 360);

        boolean sc = showcirclevalue.selected();
        boolean sr = showringvalue.selected();
        boolean gl = giflayervalue.selected();

        // Argument order differs from the parsing order above; for example pos sits between sr and
        // image. Check each position when adding or moving a field.
        PacketHandler.sendToServer(new MahoujinProjectorUpdatePacket(r,g,b,a,x,y,z,size,speed,yaw,pitch,ring,sc,sr,this.pos,image,runes,height,yspeed,pspeed,roffset,prepitch,preyaw,orbitspeed,gifspeed,gl));
    
    }
    /**
     * Clamps with max then min, so "-7" in 0..255 gives 0 and "999" gives 255. Any parse failure,
     * including "1.5", "" or a number beyond int range, returns 0. That 0 lies inside every range
     * used here.
     */
    public int parseIntLimit(String s, int bottom, int top){
        try {
           return Math.min(top, Math.max(Integer.parseInt(s), bottom));
        }catch (Exception e){ return 0; }
    }
    /**
     * Same clamping as parseIntLimit. Float.parseFloat also accepts forms such as "1e2", which
     * here becomes 100 before clamping.
     */
    public float parseFloatLimit(String s, float bottom, float top){
        try {
            return Math.min(top, Math.max(Float.parseFloat(s), bottom));
        }catch (Exception e){ return 0; }
    }
}
