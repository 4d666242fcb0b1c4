/*
 * One page of a paged result. It holds the counters page_num, page_size, total_page and
 * total_record, plus a model_list of ModelListBean records. It does not extend CommonBean, so it
 * has no code or encode. Every ModelListBean field is a String, including amounts, ids and
 * statuses, so callers convert values themselves. Nothing here checks that the counters agree with
 * each other or with the list size.
 */
package com.zaltaro.nativesdk.module;

import java.util.List;

public class NotifyResponseBean {

    /**
     * The four counters are independent ints set only through their setters. For example, with
     * total_record 45 and page_size 10, nothing here sets total_page to 5; it holds whatever value
     * was set, or 0.
     */
    private int page_num;
    private int total_record;
    private int page_size;
    private int total_page;
    /**
     * Null until setModel_list is called. The getter returns the stored list, so callers that
     * iterate it must handle null first.
     */
    private List<ModelListBean> model_list;

    /**
     * Stores the reference as given. Later changes to the caller's list are visible through
     * getModel_list.
     */
    public void setModel_list(List<ModelListBean> model_list) {
        this.model_list = model_list;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public void setTotal_record(int total_record) {
        this.total_record = total_record;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public List<ModelListBean> getModel_list() {
        return model_list;
    }

    public int getPage_num() {
        return page_num;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getTotal_record() {
        return total_record;
    }

    /**
     * Record with 13 String fields, each with its own setter and getter. None of them parse, trim
     * or check the value.
     */
    public static class ModelListBean {

        private String callback;
        /**
         * Amount kept as text. A value such as "12.50" makes Integer.parseInt throw, so the parse
         * must match the format actually received.
         */
        private String game_amount;
        private String game_name;
        private String get_status;
        private String id;
        /**
         * The field and both of its accessors share this exact spelling, so renaming the field
         * means renaming all three.
         */
        private String last_firendlyTime;
        private String pay_user;
        private String pay_user_username;
        private String remark;
        private String role_name;
        private String server_name;
        /**
         * status and get_status are separate fields; nothing here derives one from the other.
         */
        private String status;
        /**
         * A String here, while LoginBean.MsgBean stores youai_star as an int.
         */
        private String youai_star;

        public void setLast_firendlyTime(String last_firendlyTime) {
            this.last_firendlyTime = last_firendlyTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public void setServer_name(String server_name) {
            this.server_name = server_name;
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
        }

        /**
         * callback is stored as plain text with no format check.
         */
        public void setCallback(String callback) {
            this.callback = callback;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setYouai_star(String youai_star) {
            this.youai_star = youai_star;
        }

        public void setGet_status(String get_status) {
            this.get_status = get_status;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setGame_amount(String game_amount) {
            this.game_amount = game_amount;
        }

        public void setPay_user(String pay_user) {
            this.pay_user = pay_user;
        }

        public void setPay_user_username(String pay_user_username) {
            this.pay_user_username = pay_user_username;
        }

        public String getCallback() {
            return callback;
        }

        public String getGame_amount() {
            return game_amount;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getGet_status() {
            return get_status;
        }

        public String getId() {
            return id;
        }

        public String getLast_firendlyTime() {
            return last_firendlyTime;
        }

        public String getPay_user() {
            return pay_user;
        }

        public String getPay_user_username() {
            return pay_user_username;
        }

        public String getRemark() {
            return remark;
        }

        public String getRole_name() {
            return role_name;
        }

        public String getServer_name() {
            return server_name;
        }

        public String getStatus() {
            return status;
        }

        public String getYouai_star() {
            return youai_star;
        }
    }
}
