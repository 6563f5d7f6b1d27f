/*
 * Registers the mod's creative tab and fills it with item entries. The tab is created through a
 * deferred register under the mahoutsukai namespace, and registerTabs adds entries in the order
 * they are accepted. The entries include two preconfigured stacks of one item and a final set
 * supplied by the jousting object.
 */
package pelbelia.mahoutsukai.creativetabs;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;

import pelbelia.mahoutsukai.MahouTsukaiMod;
import pelbelia.mahoutsukai.datacomponents.fiction.FictionMahou;
import pelbelia.mahoutsukai.item.ModItems;
import pelbelia.mahoutsukai.util.Utils;

public class ModTabs {
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "mahoutsukai");

    /**
     * The tab shows a search bar, hides its title text and aligns right. Its title comes from the
     * itemGroup.mahoutsukai.creative translation key, and the icon stack is built lazily from the
     * dagger holder.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAHOU_TAB = TABS.register("mahoutsukai_tab", () -> new MahouTab(CreativeModeTab.builder().icon(() -> new ItemStack(ModItems.dagger.get())).withSearchBar().hideTitle().alignedRight().title(Component.translatable("itemGroup.mahoutsukai.creative"))));

    public static void registerCreative(RegisterEvent event) {
    }
    /**
     * Receives the build-contents event; each accept adds one entry, and entries appear in call
     * order, so moving a line moves that item within the tab.
     */
    public static void registerTabs(BuildCreativeModeTabContentsEvent output) {
        // The guide book and fun book head the list.
        output.accept(ModItems.guidebook.get());
        output.accept(ModItems.funbook.get());

        // Equipment items, from dagger to nobu, follow the books.
        output.accept(ModItems.dagger.get());
        output.accept(ModItems.weaponShooterBow.get());
        output.accept(ModItems.caliburn.get());
        output.accept(ModItems.clarent.get());
        output.accept(ModItems.morgan.get());
        output.accept(ModItems.explosionStaff.get());
        output.accept(ModItems.spatialStaff.get());
        output.accept(ModItems.emrysStaff.get());
        output.accept(ModItems.proximityProjectionKeys.get());
        output.accept(ModItems.theripper.get());
        output.accept(ModItems.ruleBreaker.get());
        output.accept(ModItems.nobu.get());

        // Two stacks of the same william item are added, and they differ only in the style set on
        // the FictionMahou obtained for each stack: 4000 here and -4000 below, both with fame 1.
        ItemStack will = new ItemStack(ModItems.william);
        FictionMahou wmahou = Utils.getFictionMahou(will);
        wmahou.setStyle(4000);
        wmahou.setFame(1);
        output.accept(will);

        // A separate ItemStack keeps this negative-style entry apart from the one above.
        ItemStack rlyeh = new ItemStack(ModItems.william);
        FictionMahou rmahou = Utils.getFictionMahou(rlyeh);
        rmahou.setStyle(-4000);
        rmahou.setFame(1);
        output.accept(rlyeh);

        // The replica and the treasury projection gauntlet follow the two william stacks.
        output.accept(ModItems.replica.get());
        output.accept(ModItems.treasuryProjectionGauntlet.get());

        // Mystic code items and the attuner with its attuned gems form one group.
        output.accept(ModItems.mysticCode.get());
        output.accept(ModItems.mysticCodeFirstSorcery.get());
        output.accept(ModItems.attuner.get());
        output.accept(ModItems.attunedDiamond.get());
        output.accept(ModItems.attunedEmerald.get());

        // Grinding tools come before the powdered materials they sit beside.
        output.accept(ModItems.hammer.get());
        output.accept(ModItems.pestle.get());
        output.accept(ModItems.mortar.get());
        output.accept(ModItems.mortarAndPestle.get());
        output.accept(ModItems.powderedDiamond.get());
        output.accept(ModItems.powderedEmerald.get());
        output.accept(ModItems.powderedEnder.get());
        output.accept(ModItems.powderedEye.get());
        output.accept(ModItems.powderedGold.get());
        output.accept(ModItems.powderedIron.get());
        output.accept(ModItems.powderedQuartz.get());

        // Fae items, kodoku and the murky bucket form the last non-scroll group.
        output.accept(ModItems.faeEssence.get());
        output.accept(ModItems.faecake.get());
        output.accept(ModItems.kodoku.get());
        output.accept(ModItems.murkyBucket.get());

        // Scrolls are listed in themed groups, starting with the boundary scrolls.
        output.accept(ModItems.boundaryDisplacementScroll.get());
        output.accept(ModItems.boundaryAlarmScroll.get());
        output.accept(ModItems.boundaryRaiseEnclosureScroll.get());
        output.accept(ModItems.boundaryTangibleScroll.get());
        output.accept(ModItems.boundaryGravityScroll.get());
        output.accept(ModItems.boundaryDrainLifeScroll.get());

        output.accept(ModItems.weaponShooterScroll.get());
        output.accept(ModItems.projectionScroll.get());
        output.accept(ModItems.realityMarbleScroll.get());
        output.accept(ModItems.strengtheningScroll.get());
        output.accept(ModItems.treasuryProjectionScroll.get());
        output.accept(ModItems.proximityProjectionScroll.get());
        output.accept(ModItems.damageExchangeScroll.get());
        output.accept(ModItems.immunityExchangeScroll.get());
        output.accept(ModItems.projectileDisplacementScroll.get());
        output.accept(ModItems.protectiveDisplacementScroll.get());
        output.accept(ModItems.ascensionScroll.get());
        output.accept(ModItems.mentalDisplacementScroll.get());

        // Eyes scrolls form their own group.
        output.accept(ModItems.bindingEyesScroll.get());
        output.accept(ModItems.blackFlameEyesScroll.get());
        output.accept(ModItems.clairvoyanceEyesScroll.get());
        output.accept(ModItems.deathCollectionEyesScroll.get());
        output.accept(ModItems.faySightEyesScroll.get());
        output.accept(ModItems.reversionEyesScroll.get());
        output.accept(ModItems.insightEyesScroll.get());

        // Familiar scrolls follow.
        output.accept(ModItems.familiarGardenScroll.get());
        output.accept(ModItems.possessEntityScroll.get());
        output.accept(ModItems.recallFamiliarScroll.get());
        output.accept(ModItems.summonFamiliarScroll.get());

        output.accept(ModItems.butterflyEffectScroll.get());
        output.accept(ModItems.swapFamiliarScroll.get());
        output.accept(ModItems.spatialDisorientationScroll.get());
        output.accept(ModItems.rhoAiasScroll.get());
        output.accept(ModItems.damageReplicationScroll.get());

        output.accept(ModItems.explosionStaffScroll.get());
        output.accept(ModItems.borrowedAuthorityScroll.get());
        output.accept(ModItems.cupOfHeavenScroll.get());
        output.accept(ModItems.retributionScroll.get());
        output.accept(ModItems.presenceConcealmentScroll.get());
        output.accept(ModItems.gandrScroll.get());
        output.accept(ModItems.geasScroll.get());
        output.accept(ModItems.fallenDownScroll.get());


        // The probability alter and selective displacement scrolls close the scroll list.
        output.accept(ModItems.probabilityAlterScroll.get());
        output.accept(ModItems.selectiveDisplacementScroll.get());

        // The remaining entries are delegated to MahouTsukaiMod.jousting, so they come after every
        // scroll listed here.
        MahouTsukaiMod.jousting.addToCreativeTab(output);
    }
}
