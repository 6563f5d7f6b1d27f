/*
 * Checks the mod's player and entity data attachments: that they are registered, saved and loaded
 * with a player, copied, cleared, sent over the network, and kept across rejoin and respawn. It
 * also checks that effects sync to the client. Helpers save either a whole player or just a Mahou
 * to a CompoundTag without registry context, and filledMahou builds a Mahou with a value set
 * through each of its setters. Comparing two saveMahou tags is how most tests check all saved
 * fields at once. Tests using GameHost start the mod and join players by name, and host.client
 * gives the connected client's view for checking sync.
 */
package pelbelia.mahoutsukai;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import host.GameHost;
import io.netty.buffer.Unpooled;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import pelbelia.mahoutsukai.dataattachments.DataAttachments;
import pelbelia.mahoutsukai.dataattachments.mahou.Mahou;
import pelbelia.mahoutsukai.dataattachments.mahou.MahouStorage;
import pelbelia.mahoutsukai.dataattachments.mahoujinentity.MahoujinData;
import pelbelia.mahoutsukai.dataattachments.settingsmahou.MahouSettings.Spell;
import pelbelia.mahoutsukai.potion.ModEffects;
import pelbelia.mahoutsukai.render.gui.SpellSettingGUI;
import pelbelia.mahoutsukai.util.BlockDim;
import pelbelia.mahoutsukai.util.EffectUtil;
import pelbelia.mahoutsukai.util.UnorderedList;
import pelbelia.mahoutsukai.util.Utils;

class DataLayerTest {
    /**
     * The tag written by saveWithoutId carries the player's attachments, as the loads below depend
     * on.
     */
    static CompoundTag save(ServerPlayer player) {
        TagValueOutput out = TagValueOutput.createWithoutContext();
        player.saveWithoutId(out);
        return out.buildResult();
    }

    static CompoundTag saveMahou(Mahou mahou) {
        TagValueOutput out = TagValueOutput.createWithoutContext();
        // Writes only the Mahou's own fields, so two Mahou instances can be compared as tags
        // regardless of which player holds them.
        MahouStorage.writeNBT(mahou, out);
        return out.buildResult();
    }

    /**
     * The random UUIDs make each call differ in enemy, last arrow and replication target. Tag
     * comparisons must therefore use tags built from one instance, never from two separate calls.
     */
    static Mahou filledMahou() {
        Mahou m = new Mahou();
        m.setStoredMana(42);
        m.setMaxMana(500);
        m.setChargeRate(2.5);
        m.setManaToUseCounter(7);
        m.setManaFull(false);
        m.setEnemy(UUID.randomUUID());
        m.setPlayerSavedSpawn(new BlockPos(1, 2, 3));
        m.setPlayerMarbleSpawn(new BlockPos(4, 5, 6));
        m.setPlayerOldDimension("minecraft:the_nether");
        m.setLastArrowShot(UUID.randomUUID());
        m.setMemorizedEDMTE(new BlockDim(new BlockPos(7, 8, 9), Identifier.withDefaultNamespace("overworld")));
        m.setProtectiveDisplacement(3);
        m.setDamageExchangeUses(4);
        m.setMentalDisplacementPos(new BlockPos(-1, -2, -3));
        m.setDeathCollectionUsesLeft(1.5f);
        m.setDamageReplicationTarget(UUID.randomUUID());
        m.setPossessing(true);
        m.setHasMagic(true);
        m.setPlayerPrevPitch(12f);
        m.setPlayerPrevYaw(34f);
        m.setPlayerPrevEyePos(new Vec3(1.5, 2.5, 3.5));
        m.setLastRecipeCloth(true);
        m.setLastRecipe(new UnorderedList(List.of("diamond", "diamond", "emerald")));
        m.setFamiliarInterestingBlock(new BlockPos(10, 11, 12));
        m.setImmunityDamageType("fall");
        m.setCancelTime(99L);
        m.setVisible(false);
        m.setFaeSpawn(false);
        m.setGeas(new HashSet<>(Set.of("a", "b")));
        m.setGuidePage(5);
        m.setMandatoryFun(new HashMap<>(java.util.Map.of("EMRYS_HIT_PHANTOM", true)));
        return m;
    }

    @Test
    void modStartsAndRegistersItsDataLayer() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        host.join("Starter");
        host.tick(5);
        assertTrue(BuiltInRegistries.DATA_COMPONENT_TYPE.containsKey(Identifier.fromNamespaceAndPath("mahoutsukai", "fiction")));
        // The mod's namespace holds nine component types, matching the nine components
        // round-tripped in CodecsTest.
        assertEquals(9, BuiltInRegistries.DATA_COMPONENT_TYPE.keySet().stream().filter(id -> id.getNamespace().equals("mahoutsukai")).count());
        assertTrue(NeoForgeRegistries.ATTACHMENT_TYPES.containsKey(Identifier.fromNamespaceAndPath("mahoutsukai", "player_mahou")));
        assertTrue(NeoForgeRegistries.ATTACHMENT_TYPES.containsKey(Identifier.fromNamespaceAndPath("mahoutsukai", "mahoujin_entity")));
    }

    @Test
    void playerMahouIsSavedAndLoadedWithThePlayer() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Saver");
        player.setData(DataAttachments.PLAYER_ATTACHMENTS, filledMahou());
        CompoundTag saved = save(player);

        // Loading into a freshly joined player with another name shows the data comes from the
        // tag, not from the first player's live attachment.
        ServerPlayer reloaded = host.join("Loader");
        reloaded.load(TagValueInput.create(saved));
        Mahou loaded = reloaded.getData(DataAttachments.PLAYER_ATTACHMENTS);
        assertEquals(42, loaded.getStoredMana());
        assertEquals(new BlockPos(7, 8, 9), loaded.getMemorizedEDMTE().getPos());
        // The whole-tag comparison catches any field that the two spot checks above miss.
        assertEquals(saveMahou(player.getData(DataAttachments.PLAYER_ATTACHMENTS)), saveMahou(loaded));
    }

    @Test
    void missingKeysKeepValuesExceptWhatClearBuffsResets() {
        Mahou m = filledMahou();
        // Reading an empty tag is not a full reset. Enemy and saved spawn keep their old values,
        // while immunity type and interesting block become null, possession false, stored mana 0
        // and visibility true.
        MahouStorage.readNBT(m, TagValueInput.create(new CompoundTag()));
        assertNotNull(m.getEnemy());
        assertEquals(new BlockPos(1, 2, 3), m.getPlayerSavedSpawn());
        assertNull(m.getImmunityDamageType());
        assertNull(m.getFamiliarInterestingBlock());
        assertFalse(m.isPossessing());
        assertEquals(0, m.getStoredMana());
        assertTrue(m.getVisible());
    }

    @Test
    void copyMahouCopiesEverySavedField() {
        Mahou source = filledMahou();
        Mahou target = new Mahou();
        target.copyMahou(source);
        CompoundTag expected = saveMahou(source);
        CompoundTag copied = saveMahou(target);
        // Tag equality shows copyMahou carries over every field that writeNBT writes.
        assertEquals(expected, copied);

        // clearBuffs clears the previous eye position and the damage-exchange uses but keeps
        // stored mana at 42 and the geas set.
        target.clearBuffs();
        assertNull(target.getPlayerPrevEyePos());
        assertEquals(0, target.getDamageExchangeUses());
        assertEquals(42, target.getStoredMana());
        assertEquals(Set.of("a", "b"), target.getGeas());
    }

    @Test
    void mahoujinDataIsSavedWithItsEntityAndSentByItsStreamCodec() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer holder = host.join("Circle");
        // The attachment is read from a player, who serves here only as a carrier for saving and
        // loading it.
        MahoujinData data = holder.getData(DataAttachments.MAHOUJIN_ENTITY_ATTACHMENTS);
        data.setCasterUuid(UUID.randomUUID());
        data.setLife(20);
        data.setCircleSize(3f);
        data.setColorR2(0.25f);
        data.setFired(true);
        CompoundTag saved = save(holder);

        ServerPlayer other = host.join("Circle2");
        other.load(TagValueInput.create(saved));
        MahoujinData loaded = other.getData(DataAttachments.MAHOUJIN_ENTITY_ATTACHMENTS);
        assertEquals(data.getCasterUuid(), loaded.getCasterUuid());
        assertEquals(20, loaded.getLife());
        assertEquals(0.25f, loaded.getColorR2());
        assertTrue(loaded.isFired(), "a fired circle does not fire again");

        // The stream codec is checked separately from NBT. The empty buffer at the end shows
        // decode read exactly what encode wrote.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        MahoujinData.STREAM_CODEC.encode(buf, data);
        MahoujinData sent = MahoujinData.STREAM_CODEC.decode(buf);
        assertEquals(data.getCasterUuid(), sent.getCasterUuid());
        assertEquals(3f, sent.getCircleSize());
        assertTrue(sent.isFired());
        assertEquals(0, buf.readableBytes());
    }

    @Test
    void aPlayerWhoSavedNobuColoursSeesThemInTheSettingsScreenWhenHeJoins() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Painter");
        player.getData(DataAttachments.SETTINGS_ATTACHMENTS).setPrimaryColor(Spell.NOBU, 0x112233);
        player.getData(DataAttachments.SETTINGS_ATTACHMENTS).setSecondaryColor(Spell.NOBU, 0x445566);
        Utils.getPlayerMahou(player).setStoredMana(42);
        // The player is removed from the list and rejoins under the same name. The asserts below
        // then expect the colours and mana set before leaving to reach the client.
        host.server.getPlayerList().remove(player);

        host.join("Painter");
        // The builder chain adds the two colour edit boxes. The boxes must show the synced colours
        // as six hex digits, so 0x112233 reads "112233".
        SpellSettingGUI nobu = new SpellSettingGUI(() -> "Nobu", host.client.font, Spell.NOBU).createPrimaryColorSetting().createSecondaryColorSetting();
        host.client.setScreen(nobu);
        assertEquals(List.of("112233", "445566"), nobu.children().stream().map(w -> ((EditBox) w).getValue()).toList());
        assertEquals(42, Utils.getPlayerMahou(host.client.player).getStoredMana());
    }

    @Test
    void aPlayerRespawnedAfterDeathKeepsHisManaPageAndSettingsOnServerAndClient() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Phoenix");
        LocalPlayer oldLocal = host.client.player;
        player.setData(DataAttachments.PLAYER_ATTACHMENTS, filledMahou());
        player.getData(DataAttachments.SETTINGS_ATTACHMENTS).setPrimaryColor(Spell.NOBU, 0x112233);
        player.getData(DataAttachments.SETTINGS_ATTACHMENTS).setSecondaryColor(Spell.NOBU, 0x445566);
        // 100 damage from falling out of the world must leave the player dead or dying, which
        // respawn needs.
        player.hurt(player.damageSources().fellOutOfWorld(), 100f);
        assertTrue(player.isDeadOrDying());

        // respawn returns a new ServerPlayer. Mana 42, guide page 5 (both from filledMahou) and
        // the NOBU primary colour must have moved over to it.
        ServerPlayer respawned = host.server.getPlayerList().respawn(player);
        assertNotSame(player, respawned);
        assertEquals(List.of(42, 5), List.of(Utils.getPlayerMahou(respawned).getStoredMana(), Utils.getPlayerMahou(respawned).getGuidePage()));
        assertEquals(0x112233, respawned.getData(DataAttachments.SETTINGS_ATTACHMENTS).getPrimaryColor(Spell.NOBU));

        // His client gets a new local player, sent his mahou and settings again.
        assertNotSame(oldLocal, host.client.player);
        // The client's whole Mahou is compared with the server's through saveMahou.
        assertEquals(saveMahou(respawned.getData(DataAttachments.PLAYER_ATTACHMENTS)), saveMahou(host.client.player.getData(DataAttachments.PLAYER_ATTACHMENTS)));
        SpellSettingGUI nobu = new SpellSettingGUI(() -> "Nobu", host.client.font, Spell.NOBU).createPrimaryColorSetting().createSecondaryColorSetting();
        host.client.setScreen(nobu);
        assertEquals(List.of("112233", "445566"), nobu.children().stream().map(w -> ((EditBox) w).getValue()).toList());
        EditBox primary = (EditBox) nobu.children().getFirst();
        // Typing FF0000 into the primary box must set the server's primary colour to 0xFF0000 and
        // leave the secondary at 0x445566. This shows edits on the screen reach the respawned
        // server player.
        OverlaysScreensAndKeysTest.retype(nobu, primary.getX(), primary.getY(), "FF0000");
        assertEquals(List.of(0xFF0000, 0x445566), List.of(respawned.getData(DataAttachments.SETTINGS_ATTACHMENTS).getPrimaryColor(Spell.NOBU),
                respawned.getData(DataAttachments.SETTINGS_ATTACHMENTS).getSecondaryColor(Spell.NOBU)));
    }

    @Test
    void anEffectGivenOnTheServerIsOnThePlayersClient() {
        GameHost host = GameHost.start(MahouTsukaiMod.class);
        ServerPlayer player = host.join("Seer");
        // A 100-tick buff given on the server must show up with that duration on the client
        // player, and a debuff on the server must remove it there too.
        EffectUtil.buff(player, ModEffects.INSIGHT, false, 100);
        assertEquals(100, EffectUtil.getEffectDuration(host.client.player, ModEffects.INSIGHT));
        EffectUtil.debuff(player, ModEffects.INSIGHT);
        assertFalse(EffectUtil.hasBuff(host.client.player, ModEffects.INSIGHT));
    }
}
