/*
 * Risk assessment result for a user: a score, a risk level id, a level description and a Time
 * value, on top of BaseEntity. The fields are public and mirrored by getters and setters that
 * neither check nor convert values.
 */
package com.renrerio.jsh.entites;

/**
 * 风控评测实体
 */
public class RiskEntity extends BaseEntity {
    public Time time;

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long user_id;

    /**
     * No code here maps risk_score to risk_rule_id or to risk_level_name, so whoever fills the
     * object must keep the three consistent.
     */
    public int getRisk_score() {
        return risk_score;
    }

    public void setRisk_score(int risk_score) {
        this.risk_score = risk_score;
    }

    public long getRisk_rule_id() {
        return risk_rule_id;
    }

    public void setRisk_rule_id(long risk_rule_id) {
        this.risk_rule_id = risk_rule_id;
    }

    public String getRisk_level_name() {
        return risk_level_name;
    }

    public void setRisk_level_name(String risk_level_name) {
        this.risk_level_name = risk_level_name;
    }

    /**
     * 得分
     */
    public int risk_score;
    /**
     * 风险级别
     */
    public long risk_rule_id;
    /**
     * 风控说明
     */
    public String risk_level_name;
    
    
}
