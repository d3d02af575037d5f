/*
 * Describes one red packet: its amount, use rule, bid period, limit days, rate, several OptTime
 * points, type, sender, user, name and a selection flag, on top of BaseEntity. Many fields are
 * public and also have getters and setters, so code can reach the same value either way. The int
 * statu and the String status are two separate fields, and each is set on its own.
 */
package com.renrerio.jsh.entites;

public class RedPacketEntity extends BaseEntity {
    /**
     * Fields with no modifier (amount, bid_period, limit_time, red_packet_name, isInSelected,
     * limit_day, use_rule and redType) are package-private. Code outside this package must use
     * their accessors.
     */
    long amount;
    int bid_period;
    public String mark;
    public OptTime time;
    public OptTime lock_time;
    public OptTime end_time;
    OptTime limit_time;
    public int type;
    public long send_id;
    String red_packet_name;
    public String app_sign;
    /**
     * isInSelected starts false and changes only through setIsInSelected, since it is not public.
     */
    boolean isInSelected;
    public String rateTy;

    public int getLimit_day() {
        return limit_day;
    }

    public void setLimit_day(int limit_day) {
        this.limit_day = limit_day;
    }

    int limit_day;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * id is a String while send_id and user_id are longs, so compare an id as text and not as a
     * number.
     */
    private String id;

    public boolean isInSelected() {
        return isInSelected;
    }

    public void setIsInSelected(boolean isInSelected) {
        this.isInSelected = isInSelected;
    }

    public String getRateTy() {
        return rateTy;
    }

    public void setRateTy(String rateTy) {
        this.rateTy = rateTy;
    }

    public OptTime getTime() {
        return time;
    }

    public void setTime(OptTime time) {
        this.time = time;
    }

    public OptTime getLock_time() {
        return lock_time;
    }

    public void setLock_time(OptTime lock_time) {
        this.lock_time = lock_time;
    }

    public OptTime getEnd_time() {
        return end_time;
    }

    public void setEnd_time(OptTime end_time) {
        this.end_time = end_time;
    }

    public OptTime getLimit_time() {
        return limit_time;
    }

    public void setLimit_time(OptTime limit_time) {
        this.limit_time = limit_time;
    }

    public String getApp_sign() {
        return app_sign;
    }

    public void setApp_sign(String app_sign) {
        this.app_sign = app_sign;
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * statu and status do not mirror each other: setStatu leaves status unchanged, and setStatus
     * leaves statu unchanged.
     */
    public int statu;

    public String status;

    public long getSend_id() {
        return send_id;
    }

    public void setSend_id(long send_id) {
        this.send_id = send_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long user_id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 备注
     */
    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
    /**
     * rate is a double while amount and use_rule are longs, so any arithmetic mixing them is done
     * in double.
     */
    public double rate;//利率
    public String getRed_packet_name() {
        return red_packet_name;
    }

    public void setRed_packet_name(String red_packet_name) {
        this.red_packet_name = red_packet_name;
    }

    /**
     * amount is a long, so a decimal amount passed to setAmount loses its fraction at the cast;
     * for example, 12.9 becomes 12.
     */
    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getUse_rule() {
        return use_rule;
    }

    public void setUse_rule(long use_rule) {
        this.use_rule = use_rule;
    }

    long use_rule;//使用条件

    public int getBid_period() {
        return bid_period;
    }

    public void setBid_period(int bid_period) {
        this.bid_period = bid_period;
    }

    String redType;

    public String getRedType() {
        return redType;
    }

    public void setRedType(String redType) {
        this.redType = redType;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
