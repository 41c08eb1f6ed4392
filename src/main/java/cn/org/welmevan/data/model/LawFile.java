/*
 * Holds one file's type, URL and id as strings, and toString prints all three quoted.
 */
package cn.org.welmevan.data.model;

public class LawFile {
  public String fileType;
  public String fileUrl;
  public String id;

  @Override public String toString() {
    return "LawFile{" + "fileType='" + fileType + '\'' + ", fileUrl='" + fileUrl + '\'' + ", id='"
        + id + '\'' + '}';
  }
}
