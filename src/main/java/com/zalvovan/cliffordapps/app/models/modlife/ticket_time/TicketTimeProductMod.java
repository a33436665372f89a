/*
 * Ticket product list model whose Content holds each product's text fields plus a CHECKED flag.
 */
package com.zalvovan.cliffordapps.app.models.modlife.ticket_time;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.util.ArrayList;

public class TicketTimeProductMod extends PGCommonMod {
    public ArrayList<Content> content;

    /**
     * Non-static inner class, so each Content needs an enclosing TicketTimeProductMod instance to
     * be created; CHECKED starts false on every new instance.
     */
    public class Content {
        public String productid;
        public String productname;
        public String productprice;
        public String productsaleprice;
        public String productnum;
        public String productlabel;
        public String productimg;
        public String productinfo;
        public boolean CHECKED = false;
    }
}
