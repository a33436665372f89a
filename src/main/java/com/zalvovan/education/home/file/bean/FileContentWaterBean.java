/*
 * A like from one user, identified by uid; name goes along but plays no part in equals or
 * hashCode.
 */
package com.zalvovan.education.home.file.bean;

public class FileContentWaterBean {

    private String uid;
    private String name;

    public FileContentWaterBean(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    /**
     * Two likes are the same when they come from the same user.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FileContentWaterBean)) return false;
        String other = ((FileContentWaterBean) o).uid;
        // A null uid equals only another null uid. E.g. ("5", "Ann") equals ("5", "Bo"), so a list
        // lookup finds a user's like even if the name changed.
        return uid == null ? other == null : uid.equals(other);
    }

    @Override
    public int hashCode() {
        // Hashing uid alone keeps equal beans in the same HashSet bucket; a null uid hashes to 0.
        return uid == null ? 0 : uid.hashCode();
    }
}
