/*
 * Settings menu listing one button per spell in a scrollable ButtonList. Pressing a button
 * replaces the current screen with a SpellSettingGUI for that spell. That GUI gets a primary or
 * secondary colour setting, or both, according to whether MahouSettings lists the spell in those
 * sets. Mouse clicks, scrolls and drags go to the list first and reach the screen's normal
 * dispatch only when the list declines them.
 */
package pelbelia.mahoutsukai.render.gui;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

import pelbelia.mahoutsukai.dataattachments.settingsmahou.MahouSettings;

public class PlayerSettingsGUI extends Screen {
    Level world;
    UUID uuid;
    /**
     * Recreated on every init, so a re-run of init rebuilds all entries against the current width
     * and height.
     */
    ButtonList buttons;
    public PlayerSettingsGUI(Level w, UUID u){
        super(Component.translatable("mahoutsukai.settings.screen"));
        this.world = w;
        this.uuid = u;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks){
        super.extractRenderState(graphics, mouseX, mouseY, partialTicks);
    }

    @Override
    protected void init(){
        int top = 30;
        int buttonheight = 24;

        // Entries appear in the order of the addColorSettingButton calls below; adding a spell to
        // the menu means adding a call here.
        this.buttons = new ButtonList(Minecraft.getInstance(), this.width, this.height, top, buttonheight, buttonheight);
        addColorSettingButton("mahoutsukai.settings.rho_aias", MahouSettings.Spell.RHO_AIAS);
        addColorSettingButton("mahoutsukai.settings.gandr", MahouSettings.Spell.GANDR);
        addColorSettingButton("mahoutsukai.settings.treasury_weapons", MahouSettings.Spell.TREASURY_WEAPONS);
        addColorSettingButton("mahoutsukai.settings.treasury_chains", MahouSettings.Spell.TREASURY_CHAINS);
        addColorSettingButton("mahoutsukai.settings.morgan", MahouSettings.Spell.MORGAN);
        addColorSettingButton("mahoutsukai.settings.morgan_ball", MahouSettings.Spell.MORGAN_BALL);
        addColorSettingButton("mahoutsukai.settings.mystic_staff_big", MahouSettings.Spell.MYSTIC_STAFF_BIG);
        addColorSettingButton("mahoutsukai.settings.mystic_staff_aoe", MahouSettings.Spell.MYSTIC_STAFF_AOE);
        addColorSettingButton("mahoutsukai.settings.mystic_staff_beam", MahouSettings.Spell.MYSTIC_STAFF_BEAM);
        addColorSettingButton("mahoutsukai.settings.weapon_projectile", MahouSettings.Spell.WEAPON_PROJECTILE);
        addColorSettingButton("mahoutsukai.settings.nobu", MahouSettings.Spell.NOBU);
        addColorSettingButton("mahoutsukai.settings.william_book", MahouSettings.Spell.WILLIAM_BOOK);
        addColorSettingButton("mahoutsukai.settings.william_magic", MahouSettings.Spell.WILLIAM_MAGIC);
        addColorSettingButton("mahoutsukai.settings.rlyeh_book", MahouSettings.Spell.RLYEH_BOOK);
        addColorSettingButton("mahoutsukai.settings.rlyeh_magic", MahouSettings.Spell.RLYEH_MAGIC);
        // Adding the list as a widget makes it draw and puts it among the screen's children, which
        // super's event dispatch relies on.
        this.addRenderableWidget(buttons);


        super.init();
    }

    /**
     * Each create call returns the GUI to use from then on, hence the reassignment. A spell in
     * both sets gets both settings, and a spell in neither gets the plain GUI.
     */
    public void addColorSettingButton(String s, MahouSettings.Spell spell){
        SpellSettingGUI gui = new SpellSettingGUI(
                Component.translatable(s),
                this.font,
                spell);
        if(MahouSettings.primaryColor.contains(spell)){
            gui = gui.createPrimaryColorSetting();
        }
        if(MahouSettings.secondaryColor.contains(spell)){
            gui = gui.createSecondaryColorSetting();
        }
        addButton(s,24, gui);

    }

    /**
     * Each button captures its own GUI instance, built once per init. Pressing the button shows
     * that same instance, so reopening it within one init reuses its state.
     */
    public void addButton(String translation, int h, SpellSettingGUI gui){
        this.buttons.addEntry(this.buttons.new ButtonListEntry(
                (new Button.Builder(
                        Component.translatable(translation),
                        new Button.OnPress() {
                            @Override
                            public void onPress(Button button) {
                                Minecraft.getInstance().setScreen(gui);
                            }
                        }
                )).pos(0, 0).size(60, h).build()));
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick){
        // The list gets the event directly; only when it does not take it does super dispatch it
        // to the children, the list among them.
        return this.buttons.mouseClicked(event, doubleClick) || super.mouseClicked(event, doubleClick);
    }

    /**
     * Scroll goes to the list first, so the list scrolls even when the screen's default handling
     * would also react.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY){
        return this.buttons.mouseScrolled(mouseX, mouseY, deltaX, deltaY) || super.mouseScrolled(mouseX, mouseY, deltaX, deltaY);
    }

    /**
     * Drags are given to the list first, like clicks and scrolls, so the list keeps receiving
     * them.
     */
    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY){
        return this.buttons.mouseDragged(event, dragX, dragY) || super.mouseDragged(event, dragX, dragY);
    }
}
