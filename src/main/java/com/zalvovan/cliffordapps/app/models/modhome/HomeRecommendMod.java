/*
 * A read-only recommended item made of an image id, a name and a price kept as text; it has no
 * setters.
 */
package com.zalvovan.cliffordapps.app.models.modhome;

/**
 * 首页推荐商品
 */
public class HomeRecommendMod {
    /**
     * 图片的资源id
     */
    private int pic;
    private String name;
    private String price;

    public int getPic() {
        return pic;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
