/*
 * Response with the current balance and a list of balance changes.
 */
package com.ralrera.shundaolahuo.bean;

import java.util.List;

public class Balance extends Result {
    public Data data;

    public static class Data {

        public String currentBalance;
        /**
         * Each change holds its amount and the balance before and after as strings, like
         * currentBalance.
         */
        public List<BalanceChange> balanceChangeList;

        public static class BalanceChange {
            public String id;
            public String userId;
            public String changeTime;
            public String changeType;
            public String changeAmount;
            public String balanceBeforeChange;
            public String balanceAfterChange;
        }

    }
}
