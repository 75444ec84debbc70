// Stand-in for the maker's xxlib banner-jump parameters: which banner of which product to open.
package com.xxlib.banner.jump;

public class BannerJumpParams {
    int productId;
    int bannerId;
    int type;

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
