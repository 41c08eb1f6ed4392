package cn.org.welmevan.data.model

/**
 * The remote UI configuration (NewsApi.getUIConfig()). The companion keeps the values last applied, for
 * views created after the ACTION_UI_CONFIG_CHANGE broadcast.
 */
class UIConfig {
    var isDark: Boolean = false
    var isImageTopBg: Boolean = false
    var imageTopBgUrl: String? = null

    companion object {
        var darkMode: Boolean = false
        var isImgTop: Boolean = false
        var imgTopUrl: String? = null
    }
}
