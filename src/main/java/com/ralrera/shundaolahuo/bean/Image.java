package com.ralrera.shundaolahuo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response holding two lists of image entries. Every class from Image down to ImageInfo implements
 * Serializable, so the whole object can go through Java serialization as long as the list
 * instances it holds are serializable too.
 */
public class Image extends Result implements Serializable {

    public Data data;

    public static class Data implements Serializable {
        public List<ImageInfo> coverImage;
        public List<ImageInfo> thingsImage;

        public static class ImageInfo implements Serializable {
            public String imagePath;
            public String httpImagePath;
            public int type = 1;//1表示图片上传，0表示语音上传
        }
    }
}
