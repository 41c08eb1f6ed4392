package cn.org.welmevan.base;

/**
 * Reply of the MainApiService/LawApiService/BigSchoolApiService family: {"code":0,"msg":"","data":...}.
 * ResponseMapper reads the fields; its direct superclass must stay Object.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;
}
