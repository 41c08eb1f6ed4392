package cn.org.welmevan.data.model.response;

/**
 * A live broadcast of the union (MainApiService.loadLivesByGov). Nothing in the build reads its
 * fields, so none are declared.
 */
public class UnionLiveBo {
}
