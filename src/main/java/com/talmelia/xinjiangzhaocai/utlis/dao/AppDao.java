/*
 * Holds one record of three values, a nullable Long id and the last and current login user ids,
 * set either through the full constructor or through the no-argument constructor and setters.
 */
package com.talmelia.xinjiangzhaocai.utlis.dao;

public class AppDao {

    /**
     * A Long rather than a long, so a record not yet given an id reports null from getId.
     */
    private Long id;
    private String lastLoginUserId;
    private String currentLoginUserId;

    public AppDao(Long id, String lastLoginUserId, String currentLoginUserId) {
        this.id = id;
        this.lastLoginUserId = lastLoginUserId;
        this.currentLoginUserId = currentLoginUserId;
    }

    public AppDao() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLastLoginUserId() {
        return this.lastLoginUserId;
    }

    public void setLastLoginUserId(String lastLoginUserId) {
        this.lastLoginUserId = lastLoginUserId;
    }

    public String getCurrentLoginUserId() {
        return this.currentLoginUserId;
    }

    public void setCurrentLoginUserId(String currentLoginUserId) {
        this.currentLoginUserId = currentLoginUserId;
    }
}
