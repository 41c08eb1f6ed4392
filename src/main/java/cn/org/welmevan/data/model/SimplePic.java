/*
 * Picture item holding either a remote URL or a local File. getItemType returns 1 when isAdd marks
 * an add placeholder and 0 otherwise, so a multi-type adapter can pick a layout.
 */
package cn.org.welmevan.data.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;

public class SimplePic implements MultiItemEntity {
  public String picUrl;
  public File image;
  public boolean isAdd;

  public SimplePic(String url) {
    this.picUrl = url;
  }

  public SimplePic(File image) {
    this.image = image;
  }

  public SimplePic(File image, boolean isAdd) {
    this.image = image;
    this.isAdd = isAdd;
  }

  public SimplePic() {
  }

  @Override public int getItemType() {
    if (isAdd) return 1;
    return 0;
  }
}
