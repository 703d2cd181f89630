/*
 * Immutable pair of username and password, set once in the constructor. Neither value is checked
 * for null or empty.
 */
package com.telvolia.android.distribution.entity;

/**
 * 用户名和密码
 */
public class UserEntity {
	private String username;
	private String password;

	public UserEntity(String username, String password) {
		super();
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
