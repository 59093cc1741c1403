/*
 * Gson target for the balance answer: BaseResponseBean supplies the status fields and data carries
 * the wallet.
 */
package com.talmelia.xinjiangzhaocai.utlis.bean;

/**
 * Answer of the balance call.
 */
public class BalanceJsonBean extends BaseResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The wallet: coins and the coins per yuan. */
    public static class DataBean {
        private String virtualMoney;
        /**
         * virtualMoney is text but ratio is a double, so arithmetic between them needs a parse
         * first; a missing ratio reads as 0.0.
         */
        private double ratio;

        public String getVirtualMoney() {
            return virtualMoney;
        }

        public void setVirtualMoney(String virtualMoney) {
            this.virtualMoney = virtualMoney;
        }

        public double getRatio() {
            return ratio;
        }

        public void setRatio(double ratio) {
            this.ratio = ratio;
        }
    }
}
