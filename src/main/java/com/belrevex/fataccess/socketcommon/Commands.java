/*
 * Message commands, each pairing a numeric id with a description; convertTo maps an incoming id
 * back to its constant.
 */
package com.belrevex.fataccess.socketcommon;

/**
 * 消息指令
 */
public enum Commands {
	test(1,"测试"),
	login(101,"登录"),
	test1(20001,"测试"),
	test2(20002,"测试"),
	error_message(20003,"错误信息返回"),
	
	nofity_client_charge_order(20004,"通知充值订单成功"),
	
	login_success(20005,"登录成功")
	;
	private int id;
	private String desc;
	
	private Commands(int id , String desc){
		this.id = id;
		this.desc = desc;
	}
	
	public int getId() {
		return id;
	}
	/**
	 * Changing an id alters the shared constant, so later convertTo lookups match the new value.
	 */
	public void setId(int id) {
		this.id = id;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public static Commands convertTo(Integer id){
		for (Commands command : Commands.values()) {
			// An unknown id such as 999 returns null, and a null id throws NullPointerException
			// when it is unboxed here.
			if(command.getId() == id){
				return command;
			}
		}
		return null;
	}
	public static void main(String[] args) {
		
	}
}
