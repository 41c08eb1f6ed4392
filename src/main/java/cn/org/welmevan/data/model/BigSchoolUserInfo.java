/*
 * Public-field record of a person's identity, contact, workplace and age.
 */
package cn.org.welmevan.data.model;

public class BigSchoolUserInfo {
  public String oid;
  public String name;
  public int sex;
  public String phone;
  public String workUnit;
  public String idNo;
  public int age;
}
