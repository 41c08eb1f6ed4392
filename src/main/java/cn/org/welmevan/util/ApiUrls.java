/*
 * Holds the server base addresses and the relative endpoint paths used against them, each path
 * made by joining a service prefix with an action name. The base-address fields are public,
 * mutable statics computed once when the class loads, from ServerConfig.getApiServer().
 * toAbsoluteUrl resolves media paths against MEDIA_BASE_URL, and buildLiveUrl appends an id, an
 * app key and an ApiSigner signature to LIVE_PAGE_URL.
 */
package cn.org.welmevan.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口地址
 */
public class ApiUrls {

    private static final String DEFAULT_BASE_URL = ServerConfig.getApiServer();

    public static String APP_TYPE = "3";
    /**
     * Static initializers run in declaration order, so MEDIA_BASE_URL and LIVE_PAGE_URL copy
     * BASE_URL as it is at load time. Assigning BASE_URL later leaves both unchanged unless they
     * are reassigned too.
     */
    public static String BASE_URL = DEFAULT_BASE_URL;
    public static String MEDIA_BASE_URL = BASE_URL;
    /**
     * The page path is appended with no separator, so BASE_URL must end in '/' for a valid
     * address. The trailing "id=" expects the id to follow directly.
     */
    public static String LIVE_PAGE_URL = BASE_URL + "weixin/zhibo.html?id=";

    public static final String REMOTE_API_PREFIX = "remote-api/";

    public static final String RMC_TODO_API_PREFIX = "rmctodo-api/";

    public static final String RMC_REMOTE_API_PREFIX = "rmcRemote-api/";

    public static final String UP_TODO_API_PREFIX = "uptodo-api/";

    public static final String RMC_LIVE_API_PREFIX = "rmclive-api/";

    public static final String REMOTE_GH_API_PREFIX = "remotegh-api/";
    /**
     * 重定向
     */
    public static final String REDIRECT_LINK = "redirect/link.do";

    /**
     * 查询所有的分类
     */
    public static final String LOAD_ALL_CATALOG = REMOTE_API_PREFIX + "loadAllCatalog.do";

    /**
     * 查询栏目下的新闻
     */
    public static final String LOAD_CONTEXT_LIB_BY_CHANNEL = REMOTE_API_PREFIX + "loadContextLibByChannel.do";

    /**
     * 查询栏目下的focus图片
     */
    public static final String LOAD_FOCUS_IMG_BY_CHANNEL = REMOTE_API_PREFIX + "loadFocusImgByChannel.do";

    /**
     * 查询直播列表
     */
    public static final String LOAD_LIVES_BY_GOV = REMOTE_API_PREFIX + "loadLivesByGov.do";

    /**
     * 搜索新闻
     */
    public static final String LOAD_CONTEXT_BY_KEYWORD = REMOTE_API_PREFIX + "loadContextByKeyword.do";

    /**
     * 获取版本信息
     */
    public static final String LOAD_VERSION = REMOTE_API_PREFIX + "loadVersion.do";

    /**
     * 查询收藏列表
     */
    public static final String LOAD_FAVORITE_LIST = REMOTE_API_PREFIX + "loadFavoriteList.do";

    /**
     * 查询图集
     */
    public static final String LOAD_GALLERY_BY_ID = REMOTE_API_PREFIX + "loadGalleryById.do";

    /**
     * 查询新闻详情
     */
    public static final String LOAD_CONTEXT_DETAIL_BY_ID = RMC_REMOTE_API_PREFIX + "loadContextDetailById.do";

    /**
     * 查询用户信息
     */
    public static final String LOAD_USER_INFO = REMOTE_API_PREFIX + "loadUserInfo.do";

    /**
     * 查询单页信息
     */
    public static final String LOAD_SPECIAL_CONTEXT_BY_ID = REMOTE_API_PREFIX + "loadSpecialContextById.do";

    /**
     * 根据类型查询地图
     */
    public static final String LOAD_GH_MAP_BY_TYPE = REMOTE_GH_API_PREFIX + "loadGhMapByType.do";
    /**
     * 首页数据
     */
    public static final String LOAD_GH_INDEX_PAGE = REMOTE_GH_API_PREFIX + "loadGHIndexPage.do";

    /**
     * 登录
     */
    public static final String TODO_LOGIN = RMC_TODO_API_PREFIX + "todoLogin.do";

    /**
     * 添加反馈
     **/
    public static final String TODO_ADD_FEEDBACK = RMC_TODO_API_PREFIX + "todoAddFeedback.do";

    /**
     * 添加收藏
     */
    public static final String TODO_ADD_FAVORITE = RMC_TODO_API_PREFIX + "todoAddFavorite.do";

    /**
     * 添加评论
     */
    public static final String TODO_ADD_COMMENT = RMC_TODO_API_PREFIX + "todoAddComment.do";

    /**
     * 提交用户平台信息
     */
    public static final String TODO_POST_USER_PLATFORM = RMC_TODO_API_PREFIX + "todoPostUserPlatform.do";

    /**
     * 头像上传
     */
    public static final  String DO_ICON_UPLOAD = UP_TODO_API_PREFIX + "doIconUpload.do";

    /**
     * 提交用户信息
     */
    public static final String TODO_POST_USER_INFO = RMC_TODO_API_PREFIX + "todoPostUserInfo.do";

    /**
     * Null or empty input gives "". A value starting with "http" (which also covers "https") is
     * returned as already absolute. Anything else is prefixed, e.g. "upload/a.jpg" becomes
     * MEDIA_BASE_URL + "upload/a.jpg".
     */
    public static String toAbsoluteUrl(String url){
        if(TextUtils.isEmpty(url)){
            return "";
        }else if(url.startsWith("http")){
            return url;
        }else{
            return MEDIA_BASE_URL + url;
        }
    }

    // 生成带签名的直播页地址
    public static String buildLiveUrl(String id){
        // With no id there is nothing to sign, so the bare server address from class load is
        // returned instead of a live page.
        if(TextUtils.isEmpty(id)){
            return DEFAULT_BASE_URL;
        }else{
            // The signature covers exactly these two entries. The app key text appended to the
            // query below must stay identical to the one put here.
            Map<String,Object> params = new HashMap<>();
            params.put("id", id);
            params.put("appKey", "YOUR_APP_KEY");
            String sign = ApiSigner.sign(params);

            // The id is appended as given, without URL encoding, so it should hold only URL-safe
            // characters. For example, id "42" yields LIVE_PAGE_URL + "42&appKey=…&sign=" followed
            // by the signature.
            return LIVE_PAGE_URL + id + "&appKey=YOUR_APP_KEY&sign=" + sign;
        }
    }
}
