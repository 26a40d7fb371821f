package com.elneren.fishing;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Another device's posts to the stand-in server (same forms as the app's). */
class AutreAppareil {

    /** POST champs (name, value, name, value...) and return the body. */
    static String post(String url, String... champs) throws Exception {
        StringBuilder form = new StringBuilder("masterkey=k");
        for (int i = 0; i < champs.length; i += 2) {
            form.append('&').append(champs[i]).append('=').append(URLEncoder.encode(champs[i + 1], "ISO-8859-1"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /** Publishes a catch for idandroid and returns its publication id. */
    static String publie(String idandroid) throws Exception {
        String r = post("https://api.fishing-host.example/fishing/envoi2.php", "id_android", idandroid,
                "type", "Brochet", "taille", "80", "poids", "4", "heure", "10h00min", "date", "01/06/2024",
                "metode", "Leurre", "pref", "1", "lat", "0", "lng", "0", "locale", "fr", "image", "");
        return new org.json.JSONArray(r).getJSONObject(0).getString("id");
    }
}
