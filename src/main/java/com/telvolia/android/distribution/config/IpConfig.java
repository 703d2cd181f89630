/*
 * Holds the server endpoints: URL and IMAGEURL are read once from the dist.url and dist.imageurl
 * system properties, with fixed defaults when those properties are unset.
 */
package com.telvolia.android.distribution.config;

/**
 * 服务器ip地址配置类
 * 
 */
public class IpConfig {
	private static String IP = "203.0.113.42";
	private static String PORT = "8082";
	private static String NAME = "dist";

	public static String URL = System.getProperty("dist.url", "http://ctms.example/dist/");
	

	public static  String IMAGEURL =System.getProperty("dist.imageurl", "http://ctms.example");

}
