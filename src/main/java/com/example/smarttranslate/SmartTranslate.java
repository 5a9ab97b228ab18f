/*
 * Replaces normal chat: each message is cancelled, corrected once by AIService, then translated
 * separately for each online player into that player's chosen language. Preferences live in
 * playerLanguages, which onEnable hands to LanguageCommand so the command's writes are the values
 * read here.
 */
package com.example.smarttranslate;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class SmartTranslate extends JavaPlugin implements Listener {

    private final Map<UUID, String> playerLanguages = new HashMap<>();
    private AIService aiService;

    @Override
    public void onEnable() {
        // The API key is read from the plugin config under "openai-key".
        aiService = new AIService(getConfig().getString("openai-key"));
        getServer().getPluginManager().registerEvents(this, this);
        getCommand("language").setExecutor(new LanguageCommand(playerLanguages, aiService));
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        // Cancelling stops the untranslated original from reaching anyone; players only see the
        // per-recipient versions.
        event.setCancelled(true);
        Player sender = event.getPlayer();
        String rawMessage = event.getMessage();

        getServer().getScheduler().runTaskAsynchronously(this, () -> {
            try {
                String corrected = aiService.correctText(rawMessage);

                for (Player recipient : getServer().getOnlinePlayers()) {
                    // Players who never used the command get English.
                    String lang = playerLanguages.getOrDefault(recipient.getUniqueId(), "en");
                    String translated = aiService.translateText(corrected, lang);
                    recipient.sendMessage("§7[" + sender.getName() + "] §f" + translated);
                }

            } catch (Exception e) {
                // A failure at any step reaches only the sender, and recipients earlier in the
                // loop may already have their copy.
                sender.sendMessage("§c[AI Error] Could not translate: " + e.getMessage());
                e.printStackTrace();
            }
        });
    }
}
