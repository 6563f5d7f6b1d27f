package pelbelia.mahoutsukai.util;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/**
 * Short notes to a player about what his magic just did.
 */
public class PlayerHelp {
    public enum Message {
        THEATER_ON, THEATER_OFF
    }

    /** Shows the message's text (lang key mahoutsukai.help.<message>) above the player's hot bar. */
    public static void sendHelpMessage(Player player, Message message) {
        // Locale.ROOT keeps the key the same under every default locale: THEATER_ON gives
        // mahoutsukai.help.theater_on. true puts the text on the action bar instead of in chat.
        player.displayClientMessage(Component.translatable("mahoutsukai.help." + message.name().toLowerCase(Locale.ROOT)), true);
    }
}
