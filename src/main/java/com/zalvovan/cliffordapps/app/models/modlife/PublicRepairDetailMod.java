/*
 * Holds a public-repair detail response: content carries lists of repair type options, area
 * options and detail records. All are public fields with no accessors or defaults, so any of them
 * can be null.
 */
package com.zalvovan.cliffordapps.app.models.modlife;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;

import java.io.Serializable;
import java.util.ArrayList;

public class PublicRepairDetailMod extends PGCommonMod {

    public Content content;

    public static class Content {

        public ArrayList<TypeList> typeList;
        public ArrayList<AreaList> areaList;
        public ArrayList<Detail> detail;

        /**
         * Detail is Serializable, so a record can pass through Java serialization; all of its
         * fields are Strings.
         */
        public static class Detail implements Serializable{

            public String pub_mend_remark;
            public String rightstatus;
            public String reportname;
            public String overpubmenddate;
            public String typeid;
            public String evaluate;
            public String mendtype;
            public String areaaddress;
            public String typename;
            public String contact;
            public String expecttime;
            public String pubmenddate;
            public String pubmendid;
            public String pub_mend_status;
            public String pubmendinfo;
            public String pubmendpicture;
            public String reportaddress;
        }

        public static class AreaList {

            /**
             * areatype is an int here but a String in TypeList, so matching a type to an area
             * needs a conversion, e.g. Integer.parseInt("2") == 2.
             */
            public int areatype;
            public String areaaddress;
            public int areaid;
        }

        public static class TypeList {
            /**
             * is_checked starts false on every new TypeList.
             */
            public boolean is_checked = false;

            public String mendtype;
            public String typename;
            public String typeid;
            public String areatype;
        }
    }
}
