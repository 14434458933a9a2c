/*
 * Names the padding scheme that DES joins into its cipher transformation string.
 */
package com.elravel.tool.crypto;

/**
 * 对称加密的补码方式
 */
public enum Padding {
    PKCS5Padding
}
