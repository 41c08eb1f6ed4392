/*
 * Builds fixed sample content in memory. The news lists have titles with a running index from 0,
 * all sharing one subtitle and image address. The URL list holds ten identical image address
 * strings. Each call returns a new list.
 */
package cn.org.welmevan.util;

import cn.org.welmevan.data.model.NewsBo;

import java.util.ArrayList;
import java.util.List;

public class MockData {

    public static List<NewsBo> createMockNews(){
        List<NewsBo> newsBos = new ArrayList<>() ;
        // Three items, titled with indices 0 to 2.
        for (int i = 0;i < 3;i++) {
            NewsBo newsBo = new NewsBo() ;
            newsBo.setTitle("测试数据"+i);
            newsBo.setSubTitle("头条");
            newsBo.setImage("https://ss2.baidu.com/6ONYsjip0QIZ8tyhnq/it/u=4283575334,3516874874&fm=173&s=320546A64434DE3D0CBE7CC30300F098&w=554&h=324&img.JPG");
            newsBos.add(newsBo);
        }
        return newsBos;
    }

    public static List<String> createMockImageUrls(){
        List<String> urlStrings = new ArrayList<>();
        for(int i = 0;i < 10;i++){
            urlStrings.add("http://203.0.113.10:8282//upload/common/demo/2016-06-27/UP20160627105705.jpg");
        }
        return urlStrings;
    }

    public static List<NewsBo> createMockNewsPage(){
        List<NewsBo> newsBos = new ArrayList<>() ;
        // Same fields as createMockNews, but thirty items with indices 0 to 29.
        for (int i=0;i<30;i++) {
            NewsBo newsBo = new NewsBo() ;
            newsBo.setTitle("测试数据"+i);
            newsBo.setSubTitle("头条");
            newsBo.setImage("https://ss2.baidu.com/6ONYsjip0QIZ8tyhnq/it/u=4283575334,3516874874&fm=173&s=320546A64434DE3D0CBE7CC30300F098&w=554&h=324&img.JPG");
            newsBos.add(newsBo);
        }
        return newsBos;
    }
}
