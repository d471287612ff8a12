/*
 * Response carrying a single string payload alongside the inherited code and message.
 */
package com.ralrera.shundaolahuo.bean;

public class AliPayResult extends Result {

    public String data;
}
