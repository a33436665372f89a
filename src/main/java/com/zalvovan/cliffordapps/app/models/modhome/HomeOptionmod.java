/*
 * A mutable holder for one life-page option; unlike the reply models it has setters, so code fills
 * it by hand, and pic is an int rather than a URL.
 */
package com.zalvovan.cliffordapps.app.models.modhome;

/**
 * A menu option of the life page: its name and icon.
 */
public class HomeOptionmod {
    private String name;
    private int pic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }
}
