package com.veltevio.gpgame.stub.server;

import com.google.protobuf.Message;
import com.veltevio.gpgame.model.GameMessages;
import com.veltevio.gpgame.proto.SoftwareProto;
import com.veltevio.gpgame.proto.GameProto;

import org.json.JSONObject;

/**
 * The downloads part's commands: the package state of the installed apps (the update list, key
 * REQUEST_PACKAGE_STATEV2: the data's games whose package the client reported, with the data's
 * version), the app's own update check (REQUEST_UPDATE, from the data's "appUpdate"; control 0 =
 * no update, the APK served as /files/NAME) and the download error reports POSTed to
 * /android_collect.php (kept under state "collect").
 */
public class DownloadsHandlers implements StubServer.Part {

    private final StartHandlers start = new StartHandlers();

    @Override
    public void register(final StubData data) {
        start.data = data;
        StubServer.register("REQUEST_PACKAGE_STATEV2", new StubServer.KeyHandler() {
            @Override
            public Message handle(StubServer.Call call) throws Exception {
                GameProto.PackageStateResponse.Builder response = GameProto.PackageStateResponse.newBuilder();
                for (SoftwareProto.SoftwareItem item : GameProto.PackageStateRequest.parseFrom(call.raw).getPackageInfoList()) {
                    for (JSONObject game : data.objects("games")) {
                        if (game.optString("package").equals(item.getAppInfo().getName())) {
                            GameProto.GameInfo.Builder info = GameProto.GameInfo.newBuilder();
                            java.util.Map<String, Object> values = start.gameValues(game);
                            values.remove("share_url"); // a web URL makes the update list open it instead of downloading
                            StartHandlers.fill(info, values);
                            // the Me page's games read the installed game from soft_data
                            info.getSoftDataBuilder().setSoftwareType(SoftwareProto.SoftwareType.SWT_Game).setType(SoftwareProto.SoftwareType.SWT_Game).setAppInfo(info.build()).getIconBuilder().setUrl(info.getIconUrl());
                            response.addGames(info);
                            response.addPackageItems(GameProto.PackageInfoItem.newBuilder().setPackageName(game.optString("package")).setType(2));
                        }
                    }
                }
                return response.build();
            }
        });
        StubServer.register("REQUEST_UPDATE", new StubServer.KeyHandler() {
            @Override
            public Message handle(StubServer.Call call) throws Exception {
                JSONObject update = data.json.optJSONObject("appUpdate");
                GameMessages.UpdateCallback.Builder reply = GameMessages.UpdateCallback.newBuilder();
                if (update != null && update.optInt("control") != 0) {
                    String file = update.optString("file");
                    if (data.file(file) == null) {
                        java.io.ByteArrayOutputStream apk = new java.io.ByteArrayOutputStream();
                        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(apk)) {
                            zip.putNextEntry(new java.util.zip.ZipEntry("classes.dex"));
                            zip.write(new byte[update.optInt("size", 32768)]);
                        }
                        data.putFile(file, apk.toByteArray());
                    }
                    reply.setVersion(update.optString("version")).setDescription(update.optString("description"))
                            .setUpdateInfo(GameMessages.UpdateInfo.newBuilder().setControl(update.optInt("control")))
                            .setInstallInfo(GameMessages.InstallInfo.newBuilder().setChecksum(data.md5(file)).setInstallUrl(data.fileUrl(file)));
                }
                return reply.build();
            }
        });
        StubServer.registerRaw("/android_collect.php", new StubServer.RawHandler() {
            @Override
            public byte[] handle(String contentType, byte[] body) throws Exception {
                data.state("collect").add(java.net.URLDecoder.decode(new String(body, "UTF-8"), "UTF-8"));
                return "{\"result\":0}".getBytes("UTF-8");
            }
        });
    }
}
