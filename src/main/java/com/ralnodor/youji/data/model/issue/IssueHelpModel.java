/*
 * Holds an issue's id, title and content, either filled field by field after the empty constructor
 * or copied from an Issue entity.
 */
package com.ralnodor.youji.data.model.issue;

import android.support.annotation.NonNull;

import com.ralnodor.youji.data.dao.Issue;

public class IssueHelpModel {

    public String id;
    public String title;
    public String content;

    public IssueHelpModel() {
    }

    /**
     * Reads the three getters once and keeps no link to the entity; a null issue fails with a
     * NullPointerException.
     */
    public IssueHelpModel(@NonNull Issue issue) {
        this.id = issue.getId();
        this.title = issue.getTitle();
        this.content = issue.getContent();
    }

}
