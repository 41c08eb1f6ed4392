/*
 * Public-field record of one course sign-up: subject, place, date and time kept as preformatted
 * strings, capacity limitCount against enrolled enterCount, status with its message, cancel reason
 * and view link.
 */
package cn.org.welmevan.data.model;

/**
 * <p>
 * 我的课程
 */

public class MyCourse {
  public int id;
  public int userId;
  public int subjectId;
  public String subjectName;
  public String address;
  public String startTimeStr;
  public String endTimeStr;
  public String endDateStr;
  public String startDateStr;
  public int limitCount;// 限制
  public int enterCount;// 已报名
  public int courseCount;
  public String enterTime;
  public String cancleMsg;// 取消原因
  public int status;
  public String statusMsg;
  public String viewLink;
}
