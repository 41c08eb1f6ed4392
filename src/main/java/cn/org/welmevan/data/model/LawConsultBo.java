package cn.org.welmevan.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * String fields default to empty rather than null, but phtFiles starts null and must be checked
 * before iterating.
 */
public class LawConsultBo implements Serializable {
    private static final long serialVersionUID = 2693822673158570988L;

    public int userId; //问题提交人UserId
    public int type; //问题类型
    public String comment = ""; //问题描述
    public List<String> phtFiles; //问题附件路径
    public String contact = ""; //联系方式
    public String feedback = ""; //反馈方式
    public String name = ""; //主题名称
    public String reLawer = ""; //解答律师
    public String audUrl = ""; //录音文件
    public long reTime = 0; //解答时间
    public String title = ""; //标题
    public int status; //问题状态
    public int id; //问题Id
    public long crtTime; //创建时间


}
