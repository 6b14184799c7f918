/*
 * Gson fills this by field name, and it has only getters, so its values come from the JSON alone.
 * Strings and lists stay null when the server leaves them out, and grade stays 0.
 */
package com.manage.lib.model;

import java.util.List;

/**
 * 订单评价 /order/get-service-order-appraise 的返回；grade 为星级。
 */
public class CommentBean {

    private UserBean user;
    private String created_at;
    private String content;
    private int grade;
    private List<String> imgs;
    private List<String> videos;

    public UserBean getUser() {
        return user;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getContent() {
        return content;
    }

    public int getGrade() {
        return grade;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<String> getVideos() {
        return videos;
    }

    /**
     * 评价用户
     */
    public static class UserBean {

        /**
         * Both fields come straight from the nested user object and may be null.
         */
        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
