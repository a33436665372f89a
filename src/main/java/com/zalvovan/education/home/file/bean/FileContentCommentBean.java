/*
 * One comment record: id and com_id, pid, the text, and the ids and names on its from and to
 * sides. Two constructors exist, one without id, and toString prints every field for logging.
 */
package com.zalvovan.education.home.file.bean;

public class FileContentCommentBean {

    private String id;
    private String com_id;
    private String pid;
    private String content;
    private String from_user;
    private String to_user;
    private String from_username;
    private String to_username;

    /**
     * Stores all eight values as given, none checked for null.
     */
    public FileContentCommentBean(String id, String com_id, String pid, String content, String from_user, String to_user, String from_username, String to_username) {
        this.id = id;
        this.com_id = com_id;
        this.pid = pid;
        this.content = content;
        this.from_user = from_user;
        this.to_user = to_user;
        this.from_username = from_username;
        this.to_username = to_username;
    }

    /**
     * pid, like every other id here, is a plain string and is not parsed.
     */
    public String getPid() {
        return pid;
    }

    public String getContent() {
        return content;
    }

    public String getFrom_user() {
        return from_user;
    }

    public String getFrom_username() {
        return from_username;
    }

    public String getTo_username() {
        return to_username;
    }

    /**
     * Delegates to the full constructor with id null, so a bean built this way has no id until it
     * is rebuilt with the full constructor.
     */
    public FileContentCommentBean(String com_id, String pid, String content, String from_user, String to_user,
                                  String from_username, String to_username) {
        this(null, com_id, pid, content, from_user, to_user, from_username, to_username);
    }

    @Override
    public String toString() {
        // Each value sits in single quotes, so a null prints as 'null'; e.g. new
        // FileContentCommentBean("7", "0", "hi", "u1", "u2", "A", "B") prints
        // FileContentCommentBean{id='null', com_id='7', pid='0', content='hi', ...}.
        return "FileContentCommentBean{" +
                "id='" + id + '\'' +
                ", com_id='" + com_id + '\'' +
                ", pid='" + pid + '\'' +
                ", content='" + content + '\'' +
                ", from_user='" + from_user + '\'' +
                ", to_user='" + to_user + '\'' +
                ", from_username='" + from_username + '\'' +
                ", to_username='" + to_username + '\'' +
                '}';
    }
}
