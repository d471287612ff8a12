/*
 * Response whose data is a single string, plus the status fields from Result.
 */
package com.ralrera.shundaolahuo.bean;

public class Referee extends Result {

    /**
     * data : 推荐人账号
     */

    public String data;
}
