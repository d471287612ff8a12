/*
 * Response whose data is a single string value, with code and message inherited from Result.
 */
package com.ralrera.shundaolahuo.bean;

public class Distance extends Result {

    public String data;
}
