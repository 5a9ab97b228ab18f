/*
 * Drives the plugin end to end against a WireMock server on a random port. Each test redirects
 * openai.url, types "player: text" lines into a fresh StandInServer and checks what players were
 * sent. The expected strings assume each mocked reply is the bracketed system instruction followed
 * by the input.
 */
package com.example.smarttranslate;

import static com.github.tomakehurst.wiremock.core.WireMockConfiguration.options;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.github.tomakehurst.wiremock.WireMockServer;

import standin.StandInServer;

class SmartTranslateTest {

    /**
     * Mappings come from stubs/openai, and one server instance is shared by every test.
     */
    private static final WireMockServer OPENAI = new WireMockServer(options().dynamicPort().usingFilesUnderDirectory("stubs/openai"));
    private static final String CHAT = "/v1/chat/completions";

    @BeforeAll
    static void start() {
        OPENAI.start();
    }

    private static String run(String path, String... lines) throws Exception {
        // Set before the server is built and read by AIService on each request, so every run uses
        // its own path.
        System.setProperty("openai.url", OPENAI.baseUrl() + path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A new server per run means new players and a new plugin instance each time.
        StandInServer server = new StandInServer(new PrintStream(out, true, "UTF-8"));
        for (String line : lines) {
            server.type(line);
        }
        return out.toString("UTF-8");
    }

    private static String translated(String lang) {
        return "[Translate into the language with code " + lang + ". Reply with the text only.] ";
    }

    @Test
    void languageRejectsWrongArguments() throws Exception {
        String output = run(CHAT, "al: /language xx", "bo: /language");
        assertTrue(output.startsWith("[to al] §cInvalid language code. Supported codes:\n[to al] §eUsage: /language <code>\n"));
        assertTrue(output.contains("[to al] §8> §7fr §fFrench\n"));
        assertEquals(221, output.lines().count());
    }

    @Test
    void languageConfirmsAndChatIsCorrectedThenTranslatedForEachReader() throws Exception {
        String corrected = "[Correct the spelling and grammar. Reply with the text only.] helo\n";
        // al's "/language DE" is confirmed through a translation into lowercase de. bo's "helo" is
        // corrected once, then translated per reader: de for al, and en for bo, who never chose a
        // language.
        assertEquals("[to al] §a" + translated("de") + "You set your language to German\n[to al] §7[bo] §f" + translated("de")
                + corrected + "[to bo] §7[bo] §f" + translated("en") + corrected, run(CHAT, "al: /language DE", "bo: helo"));
    }

    @Test
    void failedAiCallsAreReported() throws Exception {
        // Every call to "/none" is expected to fail with 404, so both the confirmation and the
        // chat translation report errors.
        assertTrue(run("/none", "al: /language fr", "al: hi").startsWith("[to al] §cFailed to translate confirmation message.\n"
                + "[to al] §c[AI Error] Could not translate: OpenAI error 404"));
    }
}
