// Stand-in server paths of the web pages: the H5 module info (AppConfApi.getH5UpdateInfo, read by
// H5Updater) and the module's zip, built from the data file's "h5_module" (timestamp and files);
// and the pictures the image viewer shows, "/img/<name>" from the data file's "images" (base64).
package com.sollenex.fund.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.sollenex.fund.server.Store.obj;
import static com.sollenex.fund.server.Store.str;

final class WebPaths {
    private WebPaths() {
    }

    static FundServer.Reply route(FundServer s, Store store, FundServer.Req r, String path) {
        // A size suffix ("a.png!180x180.png", as the app asks for avatars) gets the picture itself.
        String image = path.startsWith("/img/") ? path.substring(5).split("!")[0] : "";
        if (!image.isEmpty() && obj(store.root, "images").has(image)) {
            FundServer.Reply reply = new FundServer.Reply();
            reply.raw = Base64.getDecoder().decode(str(obj(store.root, "images"), image));
            reply.type = "image/png";
            return reply;
        }
        if (!store.root.has("h5_module")) return null;
        JsonObject module = obj(store.root, "h5_module");
        String ts = str(module, "timestamp");
        if (path.equals("/get/djmodule")) {
            JsonObject info = new JsonObject();
            info.addProperty("url", "http://" + r.host + "/djmodule/" + ts + ".zip");
            info.addProperty("timestamp", ts);
            JsonObject data = new JsonObject();
            data.add("fund", info);
            return FundServer.ok(data);
        }
        if (path.equals("/djmodule/" + ts + ".zip")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (Map.Entry<String, com.google.gson.JsonElement> e : obj(module, "files").entrySet()) {
                    zip.putNextEntry(new ZipEntry(e.getKey()));
                    zip.write(e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            FundServer.Reply reply = new FundServer.Reply();
            reply.raw = bytes.toByteArray();
            reply.type = "application/zip";
            return reply;
        }
        return null;
    }
}
