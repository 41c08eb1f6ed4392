// Stands in for the backend's web gateway that the in-app web pages (H5Fragment) go through: redirect/link.do
// sends the browser on to the outside page it names. The pages themselves are files under standin/web/.
package cn.org.welmevan.standin;

final class H5Endpoints {

    private H5Endpoints() {
    }

    static void register(StandInServer server) {
        // redirect/link.do?redirectUrl=<page>: a page that moves the browser on to <page> at once
        server.handle("redirect/link.do", req -> {
            String target = req.param("redirectUrl");
            if (target == null || !(target.startsWith("http://") || target.startsWith("https://"))) {
                return StandInServer.fail(400, "no redirectUrl");
            }
            String attr = StandInServer.escape(target);
            return StandInServer.html("<html><head><meta charset=\"utf-8\">"
                    + "<meta http-equiv=\"refresh\" content=\"0; url=" + attr + "\">"
                    + "<script>location.replace(" + StandInServer.GSON.toJson(target) + ");</script>"
                    + "</head><body><a href=\"" + attr + "\">" + attr + "</a></body></html>");
        });
    }
}
