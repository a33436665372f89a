/*
 * Holds a response whose content is a user extension record with a nested user info object, stored
 * in the "user_ext" table through the xUtils table annotation.
 */
package com.zalvovan.cliffordapps.app.models.phonegap;

import com.zalvovan.cliffordapps.app.db.UserExt;
import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import com.zalvovan.cliffordapps.app.models.modlogin.UserInfoMod;

import org.xutils.db.annotation.Table;

public class UserInfoMainMod extends PGCommonMod {

    private Content content;

    public Content getContent() {
        // A missing content yields a fresh Content with an empty user, so callers never get null;
        // this fallback is not stored, so changes made to it are not kept on the object.
        return content==null?new Content():content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Table(name = "user_ext")
    public static class Content extends UserExt {

        private UserInfoMod user;

        public Content(){
            // Starts with an empty user so getUser is non-null until setUser is given null.
            this.user = new UserInfoMod();
        }

        public UserInfoMod getUser() {
            return user;
        }

        public void setUser(UserInfoMod user) {
            this.user = user;
        }
    }
}
