/*
 * Response model that adds one nested object, msg, to whatever CommonBean carries; the nested
 * MsgBean holds account and profile fields as strings, ints and two string lists. Nothing here
 * validates or converts values: each setter stores its argument as given and each getter returns
 * the stored reference or number. When Gson fills it, as BaseRequest does for its response class,
 * JSON keys are matched to these field names, so the snake_case names are the wire format and
 * renaming one changes what is read.
 */
package com.zaltaro.nativesdk.module;

import java.util.List;

/**
 * Inherits CommonBean's members; only the msg object is declared here.
 */
public class UpgradeAccountBean extends CommonBean {

    /**
     * Null until set or until data with a msg object fills it, so callers must check it before
     * reading the nested fields.
     */
    private MsgBean msg;

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public MsgBean getMsg() {
        return msg;
    }

    /**
     * Static nested class, so its instances exist on their own without an outer
     * UpgradeAccountBean.
     */
    public static class MsgBean {
        /**
         * String fields stay null when nothing sets them.
         */
        private String compellation_name;
        private String mobile_helper_number;
        private String ivc;
        private String bind_phone;
        private String safe_question;
        private String game_url;
        /**
         * Int fields such as this one read 0 when never set, which cannot be told apart from an
         * explicit 0.
         */
        private int score;
        private String identity_card;
        private String mail;
        private String token;
        private int login_count;
        private String nickname;
        private int bind_statu;
        private int power;
        private String safe_answer;
        private String face;
        private String username;
        /**
         * Held as a 32-bit int, so the value placed here must fit that range.
         */
        private int timestamp;
        private String login_key;
        private int force_auth;
        /**
         * An int rather than a boolean, so any value is stored as is and the reader decides how to
         * interpret it.
         */
        private int is_guest;
        private int open_id;
        private int bind_mail_statu;
        private int msg_count;
        private int youai_star;
        /**
         * May be null; no list is created here when none is set.
         */
        private List<String> question_list;
        private List<String> kefu_info;

        public void setCompellation_name(String compellation_name) {
            this.compellation_name = compellation_name;
        }

        public void setMobile_helper_number(String mobile_helper_number) {
            this.mobile_helper_number = mobile_helper_number;
        }

        public void setIvc(String ivc) {
            this.ivc = ivc;
        }

        public void setBind_phone(String bind_phone) {
            this.bind_phone = bind_phone;
        }

        public void setSafe_question(String safe_question) {
            this.safe_question = safe_question;
        }

        public void setGame_url(String game_url) {
            this.game_url = game_url;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setIdentity_card(String identity_card) {
            this.identity_card = identity_card;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setLogin_count(int login_count) {
            this.login_count = login_count;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setBind_statu(int bind_statu) {
            this.bind_statu = bind_statu;
        }

        public void setPower(int power) {
            this.power = power;
        }

        public void setSafe_answer(String safe_answer) {
            this.safe_answer = safe_answer;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Stores the number as given, with no unit conversion.
         */
        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setLogin_key(String login_key) {
            this.login_key = login_key;
        }

        public void setForce_auth(int force_auth) {
            this.force_auth = force_auth;
        }

        public void setIs_guest(int is_guest) {
            this.is_guest = is_guest;
        }

        public void setOpen_id(int open_id) {
            this.open_id = open_id;
        }

        public void setBind_mail_statu(int bind_mail_statu) {
            this.bind_mail_statu = bind_mail_statu;
        }

        public void setMsg_count(int msg_count) {
            this.msg_count = msg_count;
        }

        public void setYouai_star(int youai_star) {
            this.youai_star = youai_star;
        }

        /**
         * Keeps the caller's list itself, so later changes to that list show through this bean.
         */
        public void setQuestion_list(List<String> question_list) {
            this.question_list = question_list;
        }

        public void setKefu_info(List<String> kefu_info) {
            this.kefu_info = kefu_info;
        }

        public String getCompellation_name() {
            return compellation_name;
        }

        public String getMobile_helper_number() {
            return mobile_helper_number;
        }

        public String getIvc() {
            return ivc;
        }

        public String getBind_phone() {
            return bind_phone;
        }

        public String getSafe_question() {
            return safe_question;
        }

        public String getGame_url() {
            return game_url;
        }

        public int getScore() {
            return score;
        }

        public String getIdentity_card() {
            return identity_card;
        }

        public String getMail() {
            return mail;
        }

        public String getToken() {
            return token;
        }

        public int getLogin_count() {
            return login_count;
        }

        public String getNickname() {
            return nickname;
        }

        public int getBind_statu() {
            return bind_statu;
        }

        public int getPower() {
            return power;
        }

        public String getSafe_answer() {
            return safe_answer;
        }

        public String getFace() {
            return face;
        }

        public String getUsername() {
            return username;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public String getLogin_key() {
            return login_key;
        }

        public int getForce_auth() {
            return force_auth;
        }

        public int getIs_guest() {
            return is_guest;
        }

        public int getOpen_id() {
            return open_id;
        }

        public int getBind_mail_statu() {
            return bind_mail_statu;
        }

        public int getMsg_count() {
            return msg_count;
        }

        public int getYouai_star() {
            return youai_star;
        }

        /**
         * Returns the stored list itself, not a copy, so edits by the caller change the bean.
         */
        public List<String> getQuestion_list() {
            return question_list;
        }

        /**
         * Same sharing as getQuestion_list: the returned list is the one held by the bean and can
         * be null.
         */
        public List<String> getKefu_info() {
            return kefu_info;
        }
    }
}
