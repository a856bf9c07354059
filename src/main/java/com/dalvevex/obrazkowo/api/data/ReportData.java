/*
 * Mutable holder for one user report: free-text content, a report type, the reason it was reported
 * for, and identifiers of a reported comment and a reported media item. Every field starts as null
 * and changes only through its setter.
 */
package com.dalvevex.obrazkowo.api.data;

public class ReportData {

    private String content;
    private String reportType;
    /**
     * Boxed Long, so it stays null until set, unlike a primitive that would default to zero.
     */
    private Long reportedCommentId;
    private String reportedFor;
    private String reportedMediaInternalId;

    public String getContent() {
        return content;
    }

    public String getReportType() {
        return reportType;
    }

    public Long getReportedCommentId() {
        return reportedCommentId;
    }

    public String getReportedFor() {
        return reportedFor;
    }

    public String getReportedMediaInternalId() {
        return reportedMediaInternalId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setReportedCommentId(Long reportedCommentId) {
        this.reportedCommentId = reportedCommentId;
    }

    public void setReportedFor(String reportedFor) {
        this.reportedFor = reportedFor;
    }

    public void setReportedMediaInternalId(String reportedMediaInternalId) {
        this.reportedMediaInternalId = reportedMediaInternalId;
    }
}
