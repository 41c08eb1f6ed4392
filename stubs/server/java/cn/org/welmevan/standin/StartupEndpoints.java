// Stands in for the backend's start-up calls: the channel catalog and the UI config.
package cn.org.welmevan.standin;

import com.google.gson.JsonObject;

final class StartupEndpoints {

    private StartupEndpoints() {
    }

    static void register(StandInServer server) {
        // MainApiService.loadAllCatalog: channel name -> channel id
        server.handle("remote-api/loadAllCatalog.do",
                req -> StandInServer.okData(server.data("startup").get("catalog")));
        // NewsApi.getUIConfig(): UIConfig (isDark, isImageTopBg, imageTopBgUrl); a relative image url is a file of this server
        server.handleSigned("remote-api-v3/uiConfig.do", req -> {
            JsonObject config = server.data("startup").getAsJsonObject("uiConfig").deepCopy();
            String url = config.has("imageTopBgUrl") ? config.get("imageTopBgUrl").getAsString() : "";
            if (!url.isEmpty() && !url.startsWith("http")) config.addProperty("imageTopBgUrl", server.baseUrl() + url);
            return StandInServer.okDatas(config);
        });
    }
}
