/*
 * Status code and message fields shared by every class in this package that extends it. Each of
 * those subclasses adds its own data field.
 */
package com.ralrera.shundaolahuo.bean;

public class Result {

    public int code;
    public String message;
}
