/*
 * Reuses the photo page for receipt photos by overriding only the title and picking coverImage
 * from the same reply.
 */
package com.ralrera.shundaolahuo.activity.order;

import com.ralrera.shundaolahuo.bean.Image;

import java.util.List;

/**
 * Description: 回单照片,与货物照片同一个页面,显示的是coverImage
 */
public class ManifestImageInfoActivity extends ImageInfoActivity {

    @Override
    protected String getPageTitle() {
        return "回单照片";
    }

    @Override
    protected List<Image.Data.ImageInfo> getImages(Image.Data data) {
        return data.coverImage;
    }
}
