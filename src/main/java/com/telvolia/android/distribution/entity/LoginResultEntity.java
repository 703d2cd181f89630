/*
 * Read-only login reply with a token, a numeric user id and a success flag, filled only by
 * reflective parsing.
 */
package com.telvolia.android.distribution.entity;

/**
 * 登录结果
 */
public class LoginResultEntity {
	/** 令牌 */
	private String token;
	/** 用户id */
	private int user;
	/** 登录是否成功 */
	private boolean status;

	public String getToken() {
		return token;
	}

	public int getUser() {
		return user;
	}

	public boolean isStatus() {
		return status;
	}
}
