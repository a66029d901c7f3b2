/*
 * Holds one feedback entry: its id, the description text, the userId, the creation time and the
 * related activityId, each behind a plain getter and setter.
 */
package com.obvizo.rda.entity;

import java.util.Date;

public class FeedBack {
    private Long id;

    private String feedbackdesc;

    private Long userId;

    /**
     * The Date is stored by reference, so mutating it after setCreatedatetime also changes this
     * entry's value.
     */
    private Date createdatetime;

    private Long activityId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFeedbackdesc() {
        return feedbackdesc;
    }

    public void setFeedbackdesc(String feedbackdesc) {
        this.feedbackdesc = feedbackdesc;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Date getCreatedatetime() {
        return createdatetime;
    }

    public void setCreatedatetime(Date createdatetime) {
        this.createdatetime = createdatetime;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }
}
