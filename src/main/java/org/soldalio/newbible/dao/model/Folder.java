/*
 * Plain holder for one folder row, with a local id, a title, a creation time, a fix flag and a
 * server_id, each with a getter and a setter and no logic beyond them.
 */
package org.soldalio.newbible.dao.model;

/**
 * A user folder for marks. Marks refer to it by server_id; the default folder (server_id 0) is not
 * stored.
 */
public class Folder {

    /**
     * Null until the folder is stored; this is separate from server_id, which is the value marks
     * use.
     */
    private Long id;
    private String title;
    private Long date_create;
    /**
     * Primitive, so the no-arg constructor leaves it false, while the boxed fields start as null.
     */
    private boolean fix;
    private Long server_id;

    public Folder() {
    }

    public Folder(Long id, String title, Long date_create, boolean fix, Long server_id) {
        this.id = id;
        this.title = title;
        this.date_create = date_create;
        this.fix = fix;
        this.server_id = server_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getDate_create() {
        return date_create;
    }

    public void setDate_create(Long date_create) {
        this.date_create = date_create;
    }

    public boolean getFix() {
        return fix;
    }

    public void setFix(boolean fix) {
        this.fix = fix;
    }

    public Long getServer_id() {
        return server_id;
    }

    public void setServer_id(Long server_id) {
        this.server_id = server_id;
    }

}
