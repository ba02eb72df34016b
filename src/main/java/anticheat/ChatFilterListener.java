/*
 * Screens player chat messages, commands and sign text, and reacts to any hit. Each of the three
 * handlers runs only while CheckType.CHAT_FILTER is enabled and skips players holding its
 * permission. Each one passes its text to containsBlockedWord. On a hit, it reports the player
 * through ViolationActions.handleViolation. The returned ConfigManager then decides whether the
 * event is cancelled and whether HackNotifier sends a verbose alert. The word list is read from
 * the plugin config on every check, so the class keeps no state of its own.
 */
package anticheat;

import java.util.List;

import nope.CheckType;
import nope.CheckViolation;
import nope.HackNotifier;
import nope.Main;
import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

// Filters chat messages, commands and sign text.
public final class ChatFilterListener extends ViolationActions {
    /**
     * Binds this listener to the CHAT_FILTER check, so the base class handles violations under
     * that type.
     */
    public ChatFilterListener() {
        super(CheckType.CHAT_FILTER);
    }

    /**
     * Each blocked word is used as a regex and deleted from the text. The first entry of
     * configKeys is read as the word list, and the second entry is then applied directly as a
     * regex. The method returns true only when that final pattern removes something from the
     * already stripped text.
     */
    private static boolean containsBlockedWord(String text) {
        // The list is fetched fresh on each call, so config edits apply to the next message. The
        // extra characters below are appended to the list that is returned here.
        List<String> blockedWords = Main.getPlugin()
                .getConfig()
                .getStringList(CheckType.CHAT_FILTER.configKeys[0]);

        /* Turkish characters and the colour-code sign are stripped as well */
        blockedWords.add("ı");
        blockedWords.add("ğ");
        blockedWords.add("ü");
        blockedWords.add("ş");
        blockedWords.add("ö");
        blockedWords.add("ç");
        blockedWords.add("Ğ");
        blockedWords.add("Ü");
        blockedWords.add("Ş");
        blockedWords.add("Ö");
        blockedWords.add("Ç");
        blockedWords.add("§");

        boolean contains;

        // Because entries are treated as regexes, metacharacters in a configured word act as
        // pattern syntax rather than literal text.
        for (final String blockedWord : blockedWords)
            text = text.replaceAll(blockedWord, "");

        // This runs after all words are stripped, so it only sees what remains.
        final String filtered = text.replaceAll(CheckType.CHAT_FILTER.configKeys[1], "");
        // replaceAll hands back the same instance when nothing matched
        contains = text != filtered;
        return contains;
    }

    /* Chat messages */
    @Override
    public final void onAsyncPlayerChat(final AsyncPlayerChatEvent event) {
        if (CheckType.CHAT_FILTER.isEnabled()) {
            final Player player = event.getPlayer();

            // Players with the bypass permission return here, so they are never checked and no
            // violation is recorded.
            if (player.hasPermission(CheckType.CHAT_FILTER.permission)) return;

            final String message = event.getMessage();

            if (containsBlockedWord(message)) {
                // The returned ConfigManager drives both steps below: isEnabled controls
                // cancellation and isVerbose selects the alert mode.
                final ConfigManager configManager = ViolationActions.handleViolation(player, CheckType.CHAT_FILTER);

                final boolean cancel = configManager.isEnabled();

                if (cancel) event.setCancelled(true);

                final CheckViolation alert = new CheckViolation(
                        CheckType.CHAT_FILTER,
                        player.getName(),
                        -1,
                        null,
                        1
                );

                final boolean verbose = configManager.isVerbose();

                // The verbose flag is passed straight through as the second argument.
                if (verbose) HackNotifier.sendInfo(alert, true);
                else HackNotifier.sendInfo(alert, false);
            }
        }
    }

    /* Commands */
    @Override
    public final void onPlayerCommand(final PlayerCommandPreprocessEvent event) {
        if (CheckType.CHAT_FILTER.isEnabled()) {
            final Player player = event.getPlayer();

            if (player.hasPermission(CheckType.CHAT_FILTER.permission)) return;

            // The command message is checked whole, including its leading slash and any arguments.
            final String message = event.getMessage();

            if (containsBlockedWord(message)) {
                final ConfigManager configManager = ViolationActions.handleViolation(player, CheckType.CHAT_FILTER);

                final boolean cancel = configManager.isEnabled();

                if (cancel) event.setCancelled(true);

                final CheckViolation alert = new CheckViolation(
                        CheckType.CHAT_FILTER,
                        player.getName(),
                        -1,
                        null,
                        1
                );

                final boolean verbose = configManager.isVerbose();

                if (verbose) HackNotifier.sendInfo(alert, true);
                else HackNotifier.sendInfo(alert, false);
            }
        }
    }

    /* Sign text */
    @Override
    public final void onSignChange(final SignChangeEvent event) {
        if (CheckType.CHAT_FILTER.isEnabled()) {
            final Player player = event.getPlayer();

            if (player.hasPermission(CheckType.CHAT_FILTER.permission)) return;

            String message = "";

            // The lines are joined with no separator, so "ba" on one line and "d" on the next are
            // checked as the single string "bad".
            for (final String line : event.getLines()) message += line;

            if (containsBlockedWord(message)) {
                final ConfigManager configManager = ViolationActions.handleViolation(player, CheckType.CHAT_FILTER);

                final boolean cancel = configManager.isEnabled();

                // Cancelling here stops the sign text from being applied.
                if (cancel) event.setCancelled(true);

                final CheckViolation alert = new CheckViolation(
                        CheckType.CHAT_FILTER,
                        player.getName(),
                        -1,
                        null,
                        1
                );

                final boolean verbose = configManager.isVerbose();

                if (verbose) HackNotifier.sendInfo(alert, true);
                else HackNotifier.sendInfo(alert, false);
            }
        }
    }
}
