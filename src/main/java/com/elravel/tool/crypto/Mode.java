package com.elravel.tool.crypto;

/**
 * 对称加密的分组模式
 */
public enum Mode {
    /** 密码分组连接模式 */
    CBC
}
