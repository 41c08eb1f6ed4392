/*
 * Defines a second set of relative endpoint paths under v2 service prefixes, with its own
 * base-address statics computed from ServerConfig.getApiServer() at class load. It also has two
 * helpers. flattenIndexContexts turns grouped column data into one flat NewsBo list, putting a
 * header entry before each group unless the group's type is "-1". toMatrixCode maps a string
 * resource id to a two-letter code.
 */
package cn.org.welmevan.util;

import android.support.annotation.StringRes;

import cn.org.welmevan.R;
import cn.org.welmevan.data.model.IndexContextsDetail;
import cn.org.welmevan.data.model.NewsBo;

import java.util.ArrayList;
import java.util.List;

public class ApiUrlsV2 {
    public static final String REMOTE_API_V2_PREFIX = "remote-api-v2/";
    public static final String RMC_TODO_API_V2_PREFIX = "rmctodo-api-v2/";
    /**
     * These hold the same text as the like-named constants in ApiUrls but are separate fields, as
     * are the base addresses below. Assigning ApiUrls.BASE_URL does not change BASE_URL here.
     */
    public static final String RMC_REMOTE_API_PREFIX = "rmcRemote-api/";
    public static final String UP_TODO_API_PREFIX = "uptodo-api/";
    public static final String RMC_LIVE_API_PREFIX = "rmclive-api/";
    public static final String REMOTE_GH_API_PREFIX = "remotegh-api/";

    public static String APP_TYPE = "3";

    private static final String DEFAULT_BASE_URL = ServerConfig.getApiServer();
    public static String BASE_URL = DEFAULT_BASE_URL;
    public static String MEDIA_BASE_URL = BASE_URL;

    public static String LIVE_PAGE_URL = BASE_URL + "weixin/zhibo.html?id=";
    /**
     * 获取首页栏目详情
     */
    public static final String LOAD_INDEX_CONTEXTS_DETAIL_LISTS = REMOTE_API_V2_PREFIX +"loadIndexContextsDetailLists.do";

    /**
     * 根据栏目集合查询新闻
     */
    public static final String LOAD_REGION_COLS_CONTEXTS_LISTS = REMOTE_API_V2_PREFIX + "loadRegionColsContextsLists.do";

    /**
     * 根据srckey查询内容库
     */
    public static final String LOAD_CONTEXT_LIB_BY_SRCKEY = REMOTE_API_V2_PREFIX + "loadContextLibBySrckey.do";
    /**
     * 我要问法接口
     */
    public static final String TODO_ADD_LAW_ADVICE = RMC_TODO_API_V2_PREFIX + "todoAddLawAdvice.do";
    /**
     * 我的提问接口
     */
    public static final String LOAD_MY_LAW_ADVICE = REMOTE_API_V2_PREFIX + "loadMyLawAdvice.do";
    /**
     * 法律知识库栏目
     */
    public static final String LOAD_LAW_LIB_SECTION_LIST = REMOTE_API_V2_PREFIX + "loadLawLibSectionList.do";
    /**
     * 文件上传
     */
    public static final String UP_LAW_FILE_UPLOAD = UP_TODO_API_PREFIX + "doLawFileUpload.do";

    // 栏目头与其内容平铺成一个列表，类型为"-1"的栏目不加栏目头
    public static List<NewsBo> flattenIndexContexts(List<IndexContextsDetail> indexContextDetails){
        // Returns a new list, never null; a null argument gives an empty one.
        List<NewsBo> newsBos = new ArrayList<>();
        if(indexContextDetails != null){
            for (int i=0;i<indexContextDetails.size();i++){
                NewsBo newsBo = new NewsBo();
                // colType must be non-null. A header NewsBo carries only the column name, id and
                // type. For example, groups [type "1" with 3 items, type "-1" with 2 items] give
                // [header, 3 items, 2 items], six entries in all.
                if(!indexContextDetails.get(i).getColType().equals("-1")){
                    newsBo.setColName(indexContextDetails.get(i).getColName());
                    newsBo.setColId(indexContextDetails.get(i).getColId());
                    newsBo.setColType(indexContextDetails.get(i).getColType());
                    newsBos.add(newsBo);
                }
                // Items are added whether or not a header was. contextList must be non-null, since
                // addAll throws on null.
                newsBos.addAll(indexContextDetails.get(i).getContextList());
            }
        }
        return newsBos;
    }

    /**
     * Any id not listed, including 0, gives "". Switching on R.string values needs them to be
     * compile-time constants, which holds in an application module but not in a library module.
     */
    public static String toMatrixCode(@StringRes int matrix){
        switch (matrix){
            case R.string.matrix_hd:
                return "HD";
            case R.string.matrix_zc:
                return "ZC";
            case R.string.matrix_py:
                return "PY";
            case R.string.matrix_lw:
                return "LW";
            case R.string.matrix_by:
                return "BY";
            case R.string.matrix_hp:
                return "HP";
            case R.string.matrix_hz:
                return "HZ";
            case R.string.matrix_th:
                return "TH";
            case R.string.matrix_yx:
                return "YX";
            case R.string.matrix_ns:
                return "NS";
            case R.string.matrix_ch:
                return "CH";
            default: return "";
        }
    }
}
