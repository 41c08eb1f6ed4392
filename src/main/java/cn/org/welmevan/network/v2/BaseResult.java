package cn.org.welmevan.network.v2;

import org.jetbrains.annotations.NotNull;

/**
 * 网络结果处理接口
 */
public interface BaseResult {

    /**
     * 是否成功
     */
    boolean isSuccess();

    /**
     * 返回消息
     */
    @NotNull
    String getMessage();
}
