package com.veltevio.gpgame.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The stand-in server's data: the data file (stubs/server/data.json, or -Dgpgame.stub.data) plus
 * what clients sent while it runs (state, in memory only). Files named by the data are made on
 * first use: icon_ID.png / banner_ID.png pictures and PACKAGE.apk filler of the game's size, the
 * same bytes every time (so their MD5 can be given out in game data).
 */
public class StubData {

    public final JSONObject json;

    /** Key of the X-Encrypt body encoding (the key string the client passes). */
    public final String cipherKey;

    /** http://127.0.0.1:PORT once the server runs. */
    public volatile String baseUrl = "";

    /** Client-sent data by topic, e.g. "keyValue" -> list of pairs. */
    public final Map<String, List<Object>> state = new ConcurrentHashMap<String, List<Object>>();

    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

    StubData(JSONObject json) {
        this.json = json;
        this.cipherKey = json.optString("cipherKey", "");
    }

    static StubData load() {
        try {
            String path = System.getProperty("gpgame.stub.data");
            File file = path != null ? new File(path) : null;
            for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); file == null && dir != null; dir = dir.getParentFile()) {
                File candidate = new File(dir, "stubs/server/data.json");
                if (candidate.isFile()) {
                    file = candidate;
                }
            }
            return new StubData(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the stand-in server's data.json", e);
        }
    }

    public JSONArray array(String name) {
        return array(json, name);
    }

    /** Array name of section (the data or a part's own object in it); empty when missing. */
    public static JSONArray array(JSONObject section, String name) {
        JSONArray array = section.optJSONArray(name);
        return array == null ? new JSONArray() : array;
    }

    /** The element of array name whose "id" is id, or null. */
    public JSONObject byId(String name, long id) {
        return byId(json, name, id);
    }

    public static JSONObject byId(JSONObject section, String name, long id) {
        JSONArray array = array(section, name);
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i).optLong("id") == id) {
                return array.optJSONObject(i);
            }
        }
        return null;
    }

    public List<JSONObject> objects(String name) {
        return objects(json, name);
    }

    public static List<JSONObject> objects(JSONObject section, String name) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray array = array(section, name);
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    public List<Object> state(String topic) {
        List<Object> list = state.get(topic);
        if (list == null) {
            state.putIfAbsent(topic, java.util.Collections.synchronizedList(new ArrayList<Object>()));
            list = state.get(topic);
        }
        return list;
    }

    /** URL of a served file. */
    public String fileUrl(String name) {
        return baseUrl + "/files/" + name;
    }

    public String md5(String name) {
        byte[] file = file(name);
        if (file == null) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(file)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes of a served file, or null when the data names no such file. */
    public byte[] file(String name) {
        byte[] bytes = files.get(name);
        if (bytes == null) {
            bytes = make(name);
            if (bytes != null) {
                files.put(name, bytes);
            }
        }
        return bytes;
    }

    /** Serves bytes a client sent (an uploaded picture, say) under name. */
    public void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    private byte[] make(String name) {
        try {
            if (name.matches("(icon|banner|splash)_\\d+\\.png")) {
                boolean banner = !name.startsWith("icon");
                boolean splash = name.startsWith("splash");
                long id = Long.parseLong(name.replaceAll("\\D", ""));
                if (byId(splash ? "splash" : banner ? "banners" : "games", id) == null) {
                    return null;
                }
                System.setProperty("java.awt.headless", "true");
                BufferedImage image = new BufferedImage(banner ? 360 : 96, splash ? 640 : banner ? 160 : 96, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.HSBtoRGB((id * 0.17f) % 1f, banner ? 0.45f : 0.6f, 0.85f);
                for (int y = 0; y < image.getHeight(); y++) {
                    for (int x = 0; x < image.getWidth(); x++) {
                        image.setRGB(x, y, (x / 12 + y / 12) % 2 == 0 ? rgb : rgb & 0xe0e0e0);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                return out.toByteArray();
            }
            if (name.endsWith(".apk")) {
                for (JSONObject game : objects("games")) {
                    if (name.equals(game.optString("package") + ".apk")) {
                        byte[] bytes = new byte[game.optInt("size", 65536)];
                        long seed = game.optLong("id");
                        for (int i = 0; i < bytes.length; i++) {
                            seed = seed * 6364136223846793005L + 1442695040888963407L;
                            bytes[i] = (byte) (seed >>> 56);
                        }
                        return bytes;
                    }
                }
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
