package cn.org.welmevan.base;

import java.util.List;

/**
 * List reply of the same family as BaseResponse: {"code":0,"msg":"","data":[...]}, read by
 * ListResponseMapper.
 */
public class BaseListResponse<T> {
    public int code;
    public String msg;
    public List<T> data;
}
