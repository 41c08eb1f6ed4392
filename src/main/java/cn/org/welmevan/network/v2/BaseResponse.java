/*
 * Generic response envelope that Gson fills from JSON: a numeric code, an optional message and an
 * optional payload of type T. Through BaseResult, callers test success and read a message without
 * knowing T.
 */
package cn.org.welmevan.network.v2;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 基础返回结果
 */
public class BaseResponse<T> implements BaseResult {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    @Nullable
    private String msg;
    /**
     * The payload is read from the "datas" key, or from "data" or "obj" if the server uses one of
     * those instead.
     */
    @SerializedName(value = "datas", alternate = {"data", "obj"})
    @Nullable
    private T data;

    @Override
    @NotNull
    public String getMessage() {
        // A missing or null msg becomes an empty string, which keeps the NotNull contract. getMsg
        // still returns the raw null.
        return this.msg == null ? "" : this.msg;
    }

    // 200 与 0 都视为成功
    @Override
    public boolean isSuccess() {
        return this.code == 200 || this.code == 0;
    }

    public final int getCode() {
        return this.code;
    }

    @Nullable
    public final T getData() {
        return this.data;
    }

    @Nullable
    public final String getMsg() {
        return this.msg;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMsg(@Nullable String msg) {
        this.msg = msg;
    }

    public final void setData(@Nullable T data) {
        this.data = data;
    }
}
