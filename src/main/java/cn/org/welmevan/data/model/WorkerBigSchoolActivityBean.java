/*
 * Public-field record of one activity: name, place, preformatted start and end strings, capacity
 * against sign-up counts, course count and view link.
 */
package cn.org.welmevan.data.model;

/**
 * 活动
 */

public class WorkerBigSchoolActivityBean {
  public int id;
  public String name;
  public String address;
  public String startTimeStr;
  public String endTimeStr;
  public String endDateStr;
  public String startDateStr;
  public int limitCount;// 限制
  public int enterCount;// 已报名
  public int courseCount;
  public String viewLink;
}
