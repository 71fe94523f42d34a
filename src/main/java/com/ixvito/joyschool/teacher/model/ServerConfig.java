/*
 * Server address parts as strings: the port defaults to "3400", while host, path and protocol
 * start as null.
 */
package com.ixvito.joyschool.teacher.model;

/**
 * 服务器配置
 */
public final class ServerConfig {
    public String port = "3400";
    public String path;
    public String host;
    public String protocol;
}
