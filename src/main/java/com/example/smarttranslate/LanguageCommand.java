/*
 * Lets a player choose the language they receive translated text in, through a command that takes
 * one language code. A valid code is checked against a fixed code-to-name table and stored in the
 * preference map that the constructor receives and that other code can read. An English
 * confirmation is then translated into that language on a background task and sent to the player.
 * Wrong argument counts and unknown codes get the usage text, which lists the whole table.
 */
package com.example.smarttranslate;

import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Runs the language command; only players can set a preference, since the preference is keyed by
 * the player's UUID.
 */
public class LanguageCommand implements CommandExecutor {

    /**
     * Player UUID to a lowercase code from SUPPORTED_LANGUAGES; this is the caller's map and is
     * written in place, not copied.
     */
    private final Map<UUID, String> languagePrefs;
    private final AIService aiService;

    public LanguageCommand(Map<UUID, String> languagePrefs, AIService aiService) {
        this.languagePrefs = languagePrefs;
        this.aiService = aiService;
    }

    /**
     * Every accepted code, mapped to the display name used in the confirmation and the usage list;
     * all keys are lowercase, so input is lowercased before lookup.
     */
    private static final Map<String, String> SUPPORTED_LANGUAGES = Map.ofEntries(
            Map.entry("af", "Afrikaans"),
            Map.entry("sq", "Albanian"),
            Map.entry("am", "Amharic"),
            Map.entry("ar", "Arabic"),
            Map.entry("hy", "Armenian"),
            Map.entry("az", "Azerbaijani"),
            Map.entry("eu", "Basque"),
            Map.entry("be", "Belarusian"),
            Map.entry("bn", "Bengali"),
            Map.entry("bs", "Bosnian"),
            Map.entry("bg", "Bulgarian"),
            Map.entry("ca", "Catalan"),
            Map.entry("ceb", "Cebuano"),
            Map.entry("zh", "Chinese"),
            Map.entry("co", "Corsican"),
            Map.entry("hr", "Croatian"),
            Map.entry("cs", "Czech"),
            Map.entry("da", "Danish"),
            Map.entry("nl", "Dutch"),
            Map.entry("en", "English"),
            Map.entry("eo", "Esperanto"),
            Map.entry("et", "Estonian"),
            Map.entry("fi", "Finnish"),
            Map.entry("fr", "French"),
            Map.entry("fy", "Frisian"),
            Map.entry("gl", "Galician"),
            Map.entry("ka", "Georgian"),
            Map.entry("de", "German"),
            Map.entry("el", "Greek"),
            Map.entry("gu", "Gujarati"),
            Map.entry("ht", "Haitian Creole"),
            Map.entry("ha", "Hausa"),
            Map.entry("haw", "Hawaiian"),
            Map.entry("he", "Hebrew"),
            Map.entry("hi", "Hindi"),
            Map.entry("hmn", "Hmong"),
            Map.entry("hu", "Hungarian"),
            Map.entry("is", "Icelandic"),
            Map.entry("ig", "Igbo"),
            Map.entry("id", "Indonesian"),
            Map.entry("ga", "Irish"),
            Map.entry("it", "Italian"),
            Map.entry("ja", "Japanese"),
            Map.entry("jv", "Javanese"),
            Map.entry("kn", "Kannada"),
            Map.entry("kk", "Kazakh"),
            Map.entry("km", "Khmer"),
            Map.entry("rw", "Kinyarwanda"),
            Map.entry("ko", "Korean"),
            Map.entry("ku", "Kurdish"),
            Map.entry("ky", "Kyrgyz"),
            Map.entry("lo", "Lao"),
            Map.entry("la", "Latin"),
            Map.entry("lv", "Latvian"),
            Map.entry("lt", "Lithuanian"),
            Map.entry("lb", "Luxembourgish"),
            Map.entry("mk", "Macedonian"),
            Map.entry("mg", "Malagasy"),
            Map.entry("ms", "Malay"),
            Map.entry("ml", "Malayalam"),
            Map.entry("mt", "Maltese"),
            Map.entry("mi", "Maori"),
            Map.entry("mr", "Marathi"),
            Map.entry("mn", "Mongolian"),
            Map.entry("my", "Myanmar"),
            Map.entry("ne", "Nepali"),
            Map.entry("no", "Norwegian"),
            Map.entry("ny", "Nyanja"),
            Map.entry("or", "Odia"),
            Map.entry("ps", "Pashto"),
            Map.entry("fa", "Persian"),
            Map.entry("pl", "Polish"),
            Map.entry("pt", "Portuguese"),
            Map.entry("pa", "Punjabi"),
            Map.entry("ro", "Romanian"),
            Map.entry("ru", "Russian"),
            Map.entry("sm", "Samoan"),
            Map.entry("gd", "Scots Gaelic"),
            Map.entry("sr", "Serbian"),
            Map.entry("st", "Sesotho"),
            Map.entry("sn", "Shona"),
            Map.entry("sd", "Sindhi"),
            Map.entry("si", "Sinhala"),
            Map.entry("sk", "Slovak"),
            Map.entry("sl", "Slovenian"),
            Map.entry("so", "Somali"),
            Map.entry("es", "Spanish"),
            Map.entry("su", "Sundanese"),
            Map.entry("sw", "Swahili"),
            Map.entry("sv", "Swedish"),
            Map.entry("tl", "Tagalog"),
            Map.entry("tg", "Tajik"),
            Map.entry("ta", "Tamil"),
            Map.entry("tt", "Tatar"),
            Map.entry("te", "Telugu"),
            Map.entry("th", "Thai"),
            Map.entry("tr", "Turkish"),
            Map.entry("tk", "Turkmen"),
            Map.entry("uk", "Ukrainian"),
            Map.entry("ur", "Urdu"),
            Map.entry("ug", "Uyghur"),
            Map.entry("uz", "Uzbek"),
            Map.entry("vi", "Vietnamese"),
            Map.entry("cy", "Welsh"),
            Map.entry("xh", "Xhosa"),
            Map.entry("yi", "Yiddish"),
            Map.entry("yo", "Yoruba"),
            Map.entry("zu", "Zulu")
    );


    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning false tells Bukkit the command failed, so Bukkit sends the command's
        // configured usage text instead of this class's list.
        if (!(sender instanceof Player)) return false;
        Player player = (Player) sender;

        // Zero arguments or more than one both get the usage list; returning true stops Bukkit
        // from also sending its own usage text.
        if (args.length != 1) {
            sendUsage(player);
            return true;
        }

        // Makes input such as "FR" match the key "fr".
        String lang = args[0].toLowerCase();
        if (!SUPPORTED_LANGUAGES.containsKey(lang)) {
            player.sendMessage("§cInvalid language code. Supported codes:");
            sendUsage(player);
            return true;
        }

        // The preference is stored before any translation is tried, so it stays set even if the
        // confirmation fails to translate.
        languagePrefs.put(player.getUniqueId(), lang);
        // For "fr" this builds "You set your language to French", which is then translated into
        // French for the player.
        String confirmation = "You set your language to " + SUPPORTED_LANGUAGES.get(lang);

        // Translation runs off the main thread, so onCommand returns at once and the player gets
        // the confirmation later.
        getTranslationAsync(player, confirmation, lang);
        return true;
    }

    /**
     * Schedules one background task that translates the message into targetLang, sending the
     * result in green or a red failure notice if the call throws.
     */
    private void getTranslationAsync(Player player, String message, String targetLang) {
        // The plugin is looked up by its registered name "SmartTranslate" because this class holds
        // no reference to it.
        Bukkit.getScheduler().runTaskAsynchronously(Bukkit.getPluginManager().getPlugin("SmartTranslate"), () -> {
            try {
                String translated = aiService.translateText(message, targetLang);
                player.sendMessage("§a" + translated);
            } catch (Exception e) {
                player.sendMessage("§cFailed to translate confirmation message.");
            }
        });
    }

    private void sendUsage(Player player) {
        player.sendMessage("§eUsage: /language <code>");
        player.sendMessage("§eSupported languages:");
        // Map.ofEntries gives no fixed iteration order, so the list order may differ from the
        // order of the table's entries.
        for (Map.Entry<String, String> entry : SUPPORTED_LANGUAGES.entrySet()) {
            player.sendMessage("§8> §7" + entry.getKey() + " §f" + entry.getValue());
        }
    }
}
