/*
 * Models a two-level tab, a title with a list of SubSectionBean entries, that can be passed
 * between components as a Parcelable. Tab lists come from three places: getLawTabData parses the
 * embedded lawTabJson, loadRemoteConfig fetches a list and hands it to saveLibCache, and
 * readLibCache parses back whatever was saved last. saveLibCache and readLibCache share the
 * preferences file named by LawLibKey and its "LawLibList" entry, so readLibCache returns null
 * until a save has run.
 */
package cn.org.welmevan.data.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import cn.org.welmevan.api.LawApiService;
import cn.org.welmevan.base.BaseObserver;
import cn.org.welmevan.base.rx.ListResponseTransformer;
import cn.org.welmevan.util.JsonUtils;
import cn.org.welmevan.util.RetrofitClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class LawTab implements Parcelable {


    /**
     * title : 女工权益类
     * subSection : [{"title":"女工权益","symbol":"女"}]
     */


    private String title;
    /**
     * Stays null after the no-arg constructor until it is set, but the Parcel constructor always
     * creates a new ArrayList.
     */
    private List<SubSectionBean> subSection;

    public LawTab() {
    }

    /**
     * One sub-entry with a display title, a short symbol, an identifier and a selection flag,
     * whose identity is its title alone.
     */
    public static class SubSectionBean implements Parcelable {
        private String title;
        private String symbol;

        private boolean isSelect;

        private String identifier;

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }


        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Two beans with the same title are equal whatever their symbol, identifier or selection.
         * The receiver's title must be non-null, or equals throws NullPointerException.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || SubSectionBean.class != o.getClass()) return false;

            SubSectionBean that = (SubSectionBean) o;

            return title.equals(that.title);
        }

        /**
         * Hashes only the title to match equals, so changing a title after the bean is put in a
         * hash set or map makes it unfindable.
         */
        @Override
        public int hashCode() {
            return title.hashCode();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes title, symbol, identifier and then a selection byte. The Parcel constructor reads
         * the same four values in the same order, so adding a field means changing both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.symbol);
            dest.writeString(this.identifier);
            // The flag is written as byte 1 or 0 and reads back as true for any non-zero byte.
            dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        }

        public SubSectionBean() {
        }

        protected SubSectionBean(Parcel in) {
            this.title = in.readString();
            this.symbol = in.readString();
            this.identifier = in.readString();
            this.isSelect = in.readByte() != 0;
        }

        public static final Creator<SubSectionBean> CREATOR = new Creator<SubSectionBean>() {
            @Override
            public SubSectionBean createFromParcel(Parcel source) {
                return new SubSectionBean(source);
            }

            @Override
            public SubSectionBean[] newArray(int size) {
                return new SubSectionBean[size];
            }
        };
    }

    public List<SubSectionBean> getSubSection() {
        return subSection;
    }

    public String getTitle() {
        return title;
    }

    public void setSubSection(List<SubSectionBean> subSection) {
        this.subSection = subSection;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeList(this.subSection);
    }

    protected LawTab(Parcel in) {
        this.title = in.readString();
        this.subSection = new ArrayList<SubSectionBean>();
        // readList needs an existing list and a class loader that can find SubSectionBean and its
        // CREATOR. The title must be read first, matching the write order.
        in.readList(this.subSection, SubSectionBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<LawTab> CREATOR = new Parcelable.Creator<LawTab>() {
        @Override
        public LawTab createFromParcel(Parcel source) {
            return new LawTab(source);
        }

        @Override
        public LawTab[] newArray(int size) {
            return new LawTab[size];
        }
    };

    /**
     * Parses the embedded lawTabJson on every call, never the preferences cache. The anonymous
     * TypeToken subclass keeps the List<LawTab> element type for the parser.
     */
    public static List<LawTab> getLawTabData() {
        return JsonUtils.fromJson(lawTabJson, new TypeToken<List<LawTab>>() {
        });
    }

    /**
     * Built-in data of seven top-level tabs. Its JSON keys title, subSection, symbol and
     * identifier match the field names of LawTab and SubSectionBean, so renaming a field breaks
     * the mapping.
     */
    private static String lawTabJson = "[{\"title\":\"女工权益类\",\"subSection\":[{\"title\":\"女工权益\",\"symbol\":\"女\",\"identifier\":\"\"}]},{\"title\":\"劳动合同订立类\",\"subSection\":[{\"title\":\"入职应聘类\",\"symbol\":\"聘\",\"identifier\":\"\"},{\"title\":\"合同签订类\",\"symbol\":\"签\",\"identifier\":\"\"},{\"title\":\"合同、制度内容类\",\"symbol\":\"内\",\"identifier\":\"\"},{\"title\":\"试用期类\",\"symbol\":\"试\",\"identifier\":\"\"},{\"title\":\"培训、竞业限制类\",\"symbol\":\"培\",\"identifier\":\"\"},{\"title\":\"劳动合同履行、变更类\",\"symbol\":\"履\",\"identifier\":\"\"}]},{\"title\":\"社会保险类\",\"subSection\":[{\"title\":\"基本情况\",\"symbol\":\"基\",\"identifier\":\"\"},{\"title\":\"养老保险待遇\",\"symbol\":\"养\",\"identifier\":\"\"},{\"title\":\"工伤保险待遇\",\"symbol\":\"伤\",\"identifier\":\"\"},{\"title\":\"医疗保险待遇\",\"symbol\":\"医\",\"identifier\":\"\"},{\"title\":\"失业保险待遇\",\"symbol\":\"失\",\"identifier\":\"\"},{\"title\":\"生育保险待遇\",\"symbol\":\"育\",\"identifier\":\"\"}]},{\"title\":\"工资、工时类\",\"subSection\":[{\"title\":\"工资\",\"symbol\":\"资\",\"identifier\":\"\"},{\"title\":\"加班工资\",\"symbol\":\"加\",\"identifier\":\"\"},{\"title\":\"年休假工资\",\"symbol\":\"休\",\"identifier\":\"\"},{\"title\":\"事假、病假工资\",\"symbol\":\"事\",\"identifier\":\"\"}]},{\"title\":\"劳务派遣类\",\"subSection\":[{\"title\":\"劳务派遣适用范围、特点\",\"symbol\":\"范\",\"identifier\":\"\"},{\"title\":\"劳务派遣的权益保障\",\"symbol\":\"权\",\"identifier\":\"\"}]},{\"title\":\"劳动合同解除、终止类\",\"subSection\":[{\"title\":\"合同终止类\",\"symbol\":\"终\",\"identifier\":\"\"},{\"title\":\"合同解除类\",\"symbol\":\"解\",\"identifier\":\"\"}]},{\"title\":\"劳动争议类\",\"subSection\":[{\"title\":\"权利保障途径、程序\",\"symbol\":\"途\",\"identifier\":\"\"},{\"title\":\"劳动争议的类型\",\"symbol\":\"类\",\"identifier\":\"\"}]}]";

    /**
     * Fetches the tab list asynchronously and saves each emitted list. Nothing is returned, so the
     * new data is seen only by a later readLibCache call.
     */
    public static void loadRemoteConfig(final Context context) {
        RetrofitClient.getRetrofit().create(LawApiService.class).loadLawLibSectionList()
            .compose(new ListResponseTransformer<LawTab>())
            .subscribeWith(new BaseObserver<List<LawTab>>() {
                @Override public void onNext(List<LawTab> value) {
                    // Re-serializes the parsed objects with Gson, so the cache holds the shape
                    // readLibCache expects, including each isSelect flag.
                    String s = new Gson().toJson(value);
                    saveLibCache(s,context);
                }

                // Failures are ignored, which leaves any earlier cached list in place.
                @Override public void onError(Throwable e) {

                }
                @Override public void onFinish() {

                }
            });
    }

    private static final String LawLibKey = "LawLibKey";

    /**
     * Returns null when nothing has been saved or the stored text fails to parse, and otherwise a
     * list newly parsed with Gson.
     */
    public static List<LawTab> readLibCache(Context context){
        List<LawTab> rtn = null;
        SharedPreferences mSP = context.getSharedPreferences(LawLibKey, Context.MODE_PRIVATE);
        String list = mSP.getString("LawLibList",null);
        if(list != null) {
            try {
                rtn = new Gson().fromJson(list, new TypeToken<List<LawTab>>() {
                }.getType());
            } catch (Exception e) {
                // A parse failure is printed and swallowed, so callers get null rather than an
                // exception.
                e.printStackTrace();
            }
        }
        return rtn;
    }

    /**
     * Overwrites the single stored entry. commit writes synchronously and blocks the caller, and
     * its boolean result is ignored.
     */
    public static void saveLibCache(String listSource,Context context){
        try {
            SharedPreferences mSP = context.getSharedPreferences(LawLibKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor et = mSP.edit();
            // A null listSource acts as removing the entry, after which readLibCache returns null.
            et.putString("LawLibList", listSource);
            et.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
