/*
 * Sends text to an OpenAI-style chat completions endpoint and returns the model's reply. Both
 * public methods go through complete, which builds the JSON body with Gson, posts it with one
 * shared HttpClient and reads choices[0].message.content from the answer. The endpoint is read
 * from the openai.url system property on every call, so it can be redirected at runtime.
 */
package com.example.smarttranslate;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

public class AIService {

    private final String apiKey;
    private final HttpClient client = HttpClient.newHttpClient();

    public AIService(String apiKey) {
        this.apiKey = apiKey;
    }

    public String correctText(String text) throws Exception {
        return complete("Correct the spelling and grammar.", text);
    }

    public String translateText(String text, String targetLang) throws Exception {
        // The code is inserted exactly as given, so "DE" yields "Translate into the language with
        // code DE."
        return complete("Translate into the language with code " + targetLang + ".", text);
    }

    private String complete(String instruction, String text) throws Exception {
        String body = new Gson().toJson(Map.of("model", "gpt-4o-mini", "messages", List.of(
                Map.of("role", "system", "content", instruction + " Reply with the text only."), Map.of("role", "user", "content", text))));
        HttpRequest request = HttpRequest.newBuilder(URI.create(System.getProperty("openai.url", "https://api.openai.com/v1/chat/completions")))
                .header("Authorization", "Bearer " + apiKey)
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body))
                .build();
        HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
        // Any status but 200, including other 2xx codes, becomes an Exception carrying the status
        // and raw body.
        if (response.statusCode() != 200) {
            throw new Exception("OpenAI error " + response.statusCode() + ": " + response.body());
        }
        // Only the first choice is used; a reply lacking choices, message or content fails with a
        // runtime exception.
        return JsonParser.parseString(response.body()).getAsJsonObject().getAsJsonArray("choices").get(0)
                .getAsJsonObject().getAsJsonObject("message").get("content").getAsString();
    }
}
