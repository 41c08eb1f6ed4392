package cn.org.welmevan.data.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A news item of the lists, banners, detail screens and read records.
 * <p>
 * type is the kind of item, with the values NewsContentActivity gives a link's cntType: 1 a gallery
 * (PicsContentActivity), 2 a special topic (SpecialContentActivity), 3 a web page at url
 * (H5Activity), any other value an article (NewsContentActivity). photoNews marks an item shown
 * with one big photo.
 */
public class NewsBo implements MultiItemEntity, Serializable {
    private int id;
    private int type;
    private boolean photoNews;
    private String title;
    private String subTitle;
    private String brief;
    private String keyword;
    private String image;
    private String url;
    private String context;
    private String resourceName;
    private long pubTime;
    private long collectTime;
    private long readingTimeLong;
    /**
     * Picture addresses separated by commas, for the list rows.
     */
    private String galleryString;
    private List<PicsContentBo> galleryList;
    /**
     * Set only on the column header rows that ApiUrlsV2.flattenIndexContexts makes.
     */
    private int colId;
    private String colName;
    private String colType;

    /**
     * Layouts of NewsMultiAdapter and NewsListAdapter: 2 single photo, 1 picture strip (a
     * gallery), 0 normal. photoNews comes first, as in NewsListTypeDelegate.
     */
    @Override
    public int getItemType() {
        if (photoNews) {
            return 2;
        }
        if (type == 1) {
            return 1;
        }
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getPhotoNews() {
        return photoNews;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    /**
     * Never null: the list adapters call replace on it.
     */
    public String getKeyword() {
        return keyword == null ? "" : keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Never null: the list adapters call replace on it.
     */
    public String getImage() {
        return image == null ? "" : image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContext() {
        return context;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public long getPubTime() {
        return pubTime;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public long getReadingTimeLong() {
        return readingTimeLong;
    }

    public void setReadingTimeLong(long readingTimeLong) {
        this.readingTimeLong = readingTimeLong;
    }

    public String getGalleryString() {
        return galleryString;
    }

    public List<PicsContentBo> getGalleryList() {
        return galleryList;
    }

    public int getColId() {
        return colId;
    }

    public void setColId(int colId) {
        this.colId = colId;
    }

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public String getColType() {
        return colType;
    }

    public void setColType(String colType) {
        this.colType = colType;
    }
}
