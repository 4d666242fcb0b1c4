/*
 * Login response that extends CommonBean with a nested MsgBean holding account profile values,
 * session values such as login_key and token, integer flags, and several lists. getAgreement does
 * not return the stored agreement list: it returns a new list filtered by item type. update_info
 * is declared among the methods, but it is an ordinary MsgBean field like the rest.
 */
package com.zaltaro.nativesdk.module;

import java.util.ArrayList;
import java.util.List;

public class LoginBean extends CommonBean {

    /**
     * LoginBean has no toString of its own, so printing it shows only the inherited code and
     * encode. Print getMsg() to see the profile values.
     */
    private MsgBean msg;

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public MsgBean getMsg() {
        return msg;
    }

    /**
     * Plain holder whose setters store values as given, with no checks or conversion. Only
     * getAgreement derives its result instead of returning a field.
     */
    public static class MsgBean {

        /**
         * String fields that are never set stay null, and their getters return null.
         */
        private String face;
        private String bind_phone;
        private String ivc;
        private String compellation_name;
        private String create_time;
        private String game_url;
        /**
         * Integer fields such as float_button, power, force_auth, bind_statu, is_guest and
         * gov_check default to 0 when never set.
         */
        private int float_button;
        private int power;
        /**
         * Raw list as stored by setAgreement. Only toString reads it directly; getAgreement hands
         * out a filtered copy.
         */
        private List<AgreementItem> agreement;
        private int bind_mail_statu;
        private String birthday;
        private List<String> kefu_info;
        private int login_count;
        private String mail;
        private String identity_card;
        private String nickname;
        private String safe_answer;
        private int score;
        private String icon;
        private String login_key;
        private String token;
        private String kefu_switch;
        /**
         * Stored as an int, so it cannot hold any value above 2147483647.
         */
        private int timestamp;
        private int force_auth;
        private int bind_statu;
        private int is_guest;
        private int youai_star;
        private int gov_check;
        private String mobile_helper_number;
        /**
         * Unlike the other int fields it starts at 1, so getShow_agreement returns 1, not 0, when
         * no value was ever set.
         */
        private int show_agreement = 1;//是否每次登录都显示协议
        private String  safe_question;
        private String  username;
        /**
         * open_id is an int here, while PayTypeBean.MsgBean stores open_id as a String, so code
         * that moves the value between them must convert it.
         */
        private int open_id;
        private int msg_count;
        private List<String> question_list;


        /**
         * msg_count and question_list each have a plain setter and getter pair. getQuestion_list
         * returns the stored list itself, not a copy.
         */
        public void setMsg_count(int msg_count) {
            this.msg_count = msg_count;
        }

        public void setQuestion_list(List<String> question_list) {
            this.question_list = question_list;
        }

        public String getIcon() {
            return icon;
        }

        public int getMsg_count() {
            return msg_count;
        }

        public List<String> getQuestion_list() {
            return question_list;
        }


        public void setFloat_button(int float_button) {
            this.float_button = float_button;
        }
        public int getFloat_button() {
            return float_button;
        }


        public void setShow_agreement(int show_agreement) {
            this.show_agreement = show_agreement;
        }
        public int getShow_agreement() {
            return show_agreement;
        }


        /**
         * Returns a new list on every call, holding only the items whose getType() equals
         * "agreement". For example, stored types "agreement", "other", "agreement" give a two-item
         * result. A null stored list gives an empty list, never null. Calling equals on the
         * literal keeps an item with a null type from throwing, but a null element in the list
         * throws at getType(). Changing the returned list does not affect the stored one.
         */
        public List<AgreementItem> getAgreement() {
            List<AgreementItem> currentAgreementList = new ArrayList<>();
            if (agreement!=null){
                for (AgreementItem agreementItem:agreement){
                    if ("agreement".equals(agreementItem.getType())){
                        currentAgreementList.add(agreementItem);
                    }
                }
            }
            return currentAgreementList;
        }

        /**
         * Stores the caller's list reference, so later changes to that list show up in the next
         * getAgreement result and in toString.
         */
        public void setAgreement(List<AgreementItem> agreement) {
            this.agreement = agreement;
        }

        public void setBind_phone(String bind_phone) {
            this.bind_phone = bind_phone;
        }

        public void setIvc(String ivc) {
            this.ivc = ivc;
        }

        public void setCompellation_name(String compellation_name) {
            this.compellation_name = compellation_name;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setOpen_id(int open_id) {
            this.open_id = open_id;
        }

        public void setKefu_switch(String kefu_switch) {
            this.kefu_switch = kefu_switch;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setLogin_key(String login_key) {
            this.login_key = login_key;
        }

        public void setBind_mail_statu(int bind_mail_statu) {
            this.bind_mail_statu = bind_mail_statu;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }

        public void setSafe_question(String safe_question) {
            this.safe_question = safe_question;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setBind_statu(int bind_statu) {
            this.bind_statu = bind_statu;
        }

        public void setPower(int power) {
            this.power = power;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setSafe_answer(String safe_answer) {
            this.safe_answer = safe_answer;
        }

        public void setLogin_count(int login_count) {
            this.login_count = login_count;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setGame_url(String game_url) {
            this.game_url = game_url;
        }

        public String getBind_phone() {
            return bind_phone;
        }

        public String getIvc() {
            return ivc;
        }

        public String getCompellation_name() {
            return compellation_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getOpen_id() {
            return open_id;
        }

        public String getKefu_switch() {
            return kefu_switch;
        }

        public int getScore() {
            return score;
        }

        public String getLogin_key() {
            return login_key;
        }

        public int getBind_mail_statu() {
            return bind_mail_statu;
        }

        public String getMail() {
            return mail;
        }

        public String getSafe_question() {
            return safe_question;
        }

        public String getUsername() {
            return username;
        }

        public int getBind_statu() {
            return bind_statu;
        }

        public String getNickname() {
            return nickname;
        }

        public int getPower() {
            return power;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public String getSafe_answer() {
            return safe_answer;
        }

        public int getLogin_count() {
            return login_count;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getGame_url() {
            return game_url;
        }

        /**
         * Assigns update_info, which is declared further down the class. Java allows a method to
         * use a field declared after it.
         */
        public void setUpdate_info(UpdateInfo update_info) {
            this.update_info = update_info;
        }

        /**
         * Plain assignment; the blank line before the closing brace has no effect.
         */
        public void setMobile_helper_number(String mobile_helper_number) {
            this.mobile_helper_number = mobile_helper_number;

        }
        public void setYouai_star(int youai_star) {
            this.youai_star = youai_star;
        }
        public void setIs_guest(int is_guest) {
            this.is_guest = is_guest;
        }
        /**
         * A normal instance field of MsgBean despite its position. It is null until setUpdate_info
         * is called.
         */
        private UpdateInfo update_info;

        public void setFace(String face) {
            this.face = face;
        }
        public void setToken(String token) {
            this.token = token;
        }
        public String getToken() {
            return token;
        }
        public String getMobile_helper_number() {
            return mobile_helper_number;
        }
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getFace() {
            return face;
        }

        public UpdateInfo getUpdate_info() {
            return update_info;
        }


        /**
         * kefu_info is stored and returned by reference, with no copy in either direction.
         */
        public void setKefu_info(List<String> kefu_info) {
            this.kefu_info = kefu_info;
        }
        public List<String> getKefu_info() {
            return kefu_info;
        }
        public void setForce_auth(int force_auth) {
            this.force_auth = force_auth;
        }
        public int getForce_auth() {
            return force_auth;
        }
        public void setIdentity_card(String identity_card) {
            this.identity_card = identity_card;
        }
        public String getIdentity_card() {
            return identity_card;
        }
        public int getYouai_star() {
            return youai_star;
        }
        public int getIs_guest() {
            return is_guest;
        }
        public void setGov_check(int gov_check) {
            this.gov_check = gov_check;
        }
        public int getGov_check() {
            return gov_check;
        }

        /**
         * Prints all 36 MsgBean fields, with String values wrapped in single quotes and unset
         * Strings printed as null. The values include login_key, token, safe_answer and
         * identity_card. It prints the raw agreement list, so items of every type appear, not just
         * those getAgreement returns.
         */
        @Override
        public String toString() {
            return "MsgBean{" +
                    "bind_phone='" + bind_phone + '\'' +
                    ", ivc='" + ivc + '\'' +
                    ", compellation_name='" + compellation_name + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", open_id=" + open_id +
                    ", kefu_switch='" + kefu_switch + '\'' +
                    ", score=" + score +
                    ", login_key='" + login_key + '\'' +
                    ", bind_mail_statu=" + bind_mail_statu +
                    ", mail='" + mail + '\'' +
                    ", safe_question='" + safe_question + '\'' +
                    ", username='" + username + '\'' +
                    ", bind_statu=" + bind_statu +
                    ", power=" + power +
                    ", timestamp=" + timestamp +
                    ", safe_answer='" + safe_answer + '\'' +
                    ", login_count=" + login_count +
                    ", birthday='" + birthday + '\'' +
                    ", game_url='" + game_url + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", youai_star=" + youai_star +
                    ", msg_count=" + msg_count +
                    ", identity_card='" + identity_card + '\'' +
                    ", mobile_helper_number='" + mobile_helper_number + '\'' +
                    ", face='" + face + '\'' +
                    ", token='" + token + '\'' +
                    ", float_button=" + float_button +
                    ", is_guest=" + is_guest +
                    ", force_auth=" + force_auth +
                    ", kefu_info=" + kefu_info +
                    ", question_list=" + question_list +
                    ", agreement=" + agreement +
                    ", show_agreement=" + show_agreement +
                    ", icon='" + icon + '\'' +
                    ", gov_check=" + gov_check +
                    ", update_info=" + update_info +
                    '}';
        }
    }

}
