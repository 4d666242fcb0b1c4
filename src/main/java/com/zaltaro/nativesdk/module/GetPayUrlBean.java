/*
 * Response for a payment URL request. It inherits code and encode from CommonBean and adds a
 * nested msg object holding a game URL, a trade id, a kefu_info list of strings, and a pay_param
 * object that wraps a single next_url string.
 */
package com.zaltaro.nativesdk.module;

import java.util.List;

public class GetPayUrlBean extends CommonBean {

    /**
     * Null until setMsg is called. Callers must check it before reading any nested value.
     */
    private MsgBean msg;

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public MsgBean getMsg() {
        return msg;
    }

    /**
     * The getters return the stored references, so a caller that edits the list from getKefu_info
     * changes this bean's own list.
     */
    public static class MsgBean {

        private String game_url;
        private PayParamBean pay_param;
        private String trade_id;
        private List<String> kefu_info;

        public void setGame_url(String game_url) {
            this.game_url = game_url;
        }

        public void setPay_param(PayParamBean pay_param) {
            this.pay_param = pay_param;
        }

        public void setTrade_id(String trade_id) {
            this.trade_id = trade_id;
        }

        public void setKefu_info(List<String> kefu_info) {
            this.kefu_info = kefu_info;
        }

        public String getGame_url() {
            return game_url;
        }

        public List<String> getKefu_info() {
            return kefu_info;
        }

        public PayParamBean getPay_param() {
            return pay_param;
        }

        public String getTrade_id() {
            return trade_id;
        }

        /**
         * Holds only next_url. getNext_url returns null if the value was never set.
         */
        public static class PayParamBean {

            private String next_url;

            public void setNext_url(String next_url) {
                this.next_url = next_url;
            }

            public String getNext_url() {
                return next_url;
            }
        }
    }
}
