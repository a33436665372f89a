/*
 * Wraps a post's detail in the list shape of the reply and reuses the list row type
 * FleaMarketItemMod through Content.
 */
package com.zalvovan.cliffordapps.app.models.modlife;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.util.List;

/**
 * One flea market post (getSecondaryTradeDetail): content holds the post as its only element.
 */
public class FleaMarketDetailMod extends PGCommonMod {
    /**
     * A list even for one post, so check that it is non-null and non-empty before reading element
     * 0.
     */
    private List<Content> content;

    public List<Content> getContent() {
        return content;
    }

    /**
     * The post, with the fields of a list row (and its payments).
     */
    public static class Content extends FleaMarketItemMod {
    }
}
