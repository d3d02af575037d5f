/*
 * Loan item detail model. It mixes public fields, read and written directly, with private fields
 * reached through getters and setters. It holds the company text, licence text and licence image
 * list, business scope, a second title, the risk item type, the audit subjects, the bid info, the
 * supervisor entries and a credit report string. No accessor checks, copies or derives anything,
 * so every reference field stays null until something sets it.
 */
package com.renrerio.jsh.entites;

import java.util.List;

/**
 * 借款列表项
 */
public class LoanDetailsInfo {

    /**
     * 我要借款第一栏地址
     */
    public String companyName;

    /**
     * 我要借款第二栏地址
     */
    public String description;

    /**
     * 许可证
     */
    public String preauditSuggest;
    /**
     * 许可证图片
     */
    private List<String> bidItemOfSupervisorSubjects;

    /**
     * 经营范围
     */
    public String businessCode;

    public String getContent_title() {
        return content_title;
    }

    public void setContent_title(String content_title) {
        this.content_title = content_title;
    }

    /**
     * 第二项标题
     */
    private String content_title;

    /**
     * 风控项
     */
    public int type;

    /**
     * auditContent, bidInfo and bidItemSupervisor start as null, so their getters return null
     * until the matching setter runs, and callers must check before iterating.
     */
    private List<SubjectEntity> auditContent;

    private BidInfo bidInfo;


    private List<BidItemSupervisorInfo> bidItemSupervisor;

    public List<SubjectEntity> getAuditContent() {
        return auditContent;
    }

    public void setAuditContent(List<SubjectEntity> auditContent) {
        this.auditContent = auditContent;
    }

    /**
     * 注册借款列表项
     */
    public BidInfo getBidInfo() {
        return bidInfo;
    }

    /**
     * 标的列表项
     */
    public void setBidInfo(BidInfo bidInfo) {
        this.bidInfo = bidInfo;
    }

    /**
     * 标的抵押项
     */
    public List<BidItemSupervisorInfo> getBidItemSupervisor() {
        return bidItemSupervisor;
    }


    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getBidItemSupervisor.
     */
    public void setBidItemSupervisor(List<BidItemSupervisorInfo> bidItemSupervisor) {
        this.bidItemSupervisor = bidItemSupervisor;
    }


    /**
     * Returns the stored list reference as is, and it is null until setBidItemOfSupervisorSubjects
     * has been called.
     */
    public List<String> getBidItemOfSupervisorSubjects() {
        return bidItemOfSupervisorSubjects;
    }

    private String credit_report;//信用评估报告供用户下载

    public String getCredit_report() {
        return credit_report;
    }

    public void setCredit_report(String credit_report) {
        this.credit_report = credit_report;
    }

    public void setBidItemOfSupervisorSubjects(List<String> bidItemOfSupervisorSubjects) {
        this.bidItemOfSupervisorSubjects = bidItemOfSupervisorSubjects;
    }
}
