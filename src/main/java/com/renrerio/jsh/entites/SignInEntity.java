package com.renrerio.jsh.entites;

/**
 * 签到实体类
 */
public class SignInEntity{
	public Time time;//签到时间 其中包括 Y年 M月 D日
	public int day;//签到时间 包含天
	public int user_id;//用户ID
	public int id;//签到id 哪一次签到
	public int score;//签到得分
	public int extra_score;//附加签到奖励
	
}
