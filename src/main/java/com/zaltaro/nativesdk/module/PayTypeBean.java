/*
 * Payment-options response. It extends CommonBean with a skin string and a MsgBean that gathers
 * amounts, rates, account and game identifiers, a list of pay channels, and invite details. Each
 * channel in the list is a GamePayChannelListBean that carries two public fields, bitmap and
 * isCheck, which callers set and read directly, beside private values reached through accessors.
 * There is no toString override, so printing the bean shows only code and encode.
 */
package com.zaltaro.nativesdk.module;

import android.graphics.Bitmap;

import java.util.List;

public class PayTypeBean extends CommonBean {

    private MsgBean msg;
    /**
     * skin sits on the outer bean, not inside msg, so it is read with getSkin() even when msg is
     * null.
     */
    private String skin;

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public String getSkin() {
        return skin;
    }

    /**
     * Several fields share names with LoginBean.MsgBean but not types: open_id, force_auth and
     * timestamp are Strings here and ints there. Values copied between the two beans need
     * conversion.
     */
    public static class MsgBean {
        /**
         * pay_again and pay_only are ints that default to 0 when never set.
         */
        private int pay_again;
        private int pay_only;

        private String identity_card;
        /**
         * Amount steps kept as Strings; callers convert each entry before doing arithmetic.
         */
        private List<String> amount_level;
        /**
         * exchange_rate appears both here and on each channel, and rate is a third int. Nothing
         * here relates them, and as ints none can hold a fraction such as 0.5.
         */
        private int exchange_rate;
        private List<GamePayChannelListBean> game_pay_channel_list;
        private int enter_game_amount;
        private String force_auth;
        private String face;
        private String username;
        private String open_id;
        private String nickname;
        private int total_amount;

        private String app_id;
        private String game_id;
        private String user_id;
        private String server_id;
        private String role_name;
        private String callback;
        private int vip;
        private int rate;
        /**
         * Declared with a wildcard, so elements can only be read as Object, and setAd_game accepts
         * a list of any element type.
         */
        private List<?> ad_game;
        /**
         * Null until set. It groups title, summary, pic and url for an invite.
         */
        private InviteMsgBean invite_msg;
        private String timestamp;
        private String token;
        private String game_icon;
        private String pay_user_count;
        private String game_name;
        private String game_url;
        private int is_guest;

        private String game_unit;
        private String game_unit_name;
        /**
         * invite_url is a separate field from invite_msg's url; nothing keeps the two equal.
         */
        private String invite_url;

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public void setInvite_url(String invite_url) {
            this.invite_url = invite_url;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public void setGame_icon(String game_icon) {
            this.game_icon = game_icon;
        }

        public void setPay_user_count(String pay_user_count) {
            this.pay_user_count = pay_user_count;
        }

        public void setCallback(String callback) {
            this.callback = callback;
        }
        public String getCallback() {
            return callback;
        }

        public void setEnter_game_amount(int enter_game_amount) {
            this.enter_game_amount = enter_game_amount;
        }

        public int getEnter_game_amount() {
            return enter_game_amount;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public void setGame_unit_name(String game_unit_name) {
            this.game_unit_name = game_unit_name;
        }

        public void setGame_unit(String game_unit) {
            this.game_unit = game_unit;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setServer_id(String server_id) {
            this.server_id = server_id;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
        }

        public void setTotal_amount(int total_amount) {
            this.total_amount = total_amount;
        }

        public void setAmount_level(List<String> amount_level) {
            this.amount_level = amount_level;
        }

        public void setExchange_rate(int exchange_rate) {
            this.exchange_rate = exchange_rate;
        }

        /**
         * Stores the channel list reference. isCheck and bitmap changes made on its elements are
         * visible to anyone holding the same list.
         */
        public void setGame_pay_channel_list(List<GamePayChannelListBean> game_pay_channel_list) {
            this.game_pay_channel_list = game_pay_channel_list;
        }

        public void setInvite_msg(InviteMsgBean invite_msg) {
            this.invite_msg = invite_msg;
        }

        public void setAd_game(List<?> ad_game) {
            this.ad_game = ad_game;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public void setIs_guest(int is_guest) {
            this.is_guest = is_guest;
        }

        public void setIdentity_card(String identity_card) {
            this.identity_card = identity_card;
        }

        public String getIdentity_card() {
            return identity_card;
        }

        /**
         * force_auth is a String here; getForce_auth returns it unchanged.
         */
        public void setForce_auth(String force_auth) {
            this.force_auth = force_auth;
        }



        public void setPay_again(int pay_again) {
            this.pay_again = pay_again;
        }

        public void setPay_only(int pay_only) {
            this.pay_only = pay_only;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setGame_url(String game_url) {
            this.game_url = game_url;
        }

        public void setOpen_id(String open_id) {
            this.open_id = open_id;
        }

        public String getOpen_id() {
            return open_id;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public List<?> getAd_game() {
            return ad_game;
        }

        public List<String> getAmount_level() {
            return amount_level;
        }

        public String getApp_id() {
            return app_id;
        }

        public String getFace() {
            return face;
        }

        public String getForce_auth() {
            return force_auth;
        }

        public String getGame_icon() {
            return game_icon;
        }

        public String getGame_id() {
            return game_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getGame_url() {
            return game_url;
        }

        /**
         * Returns the stored list, or null if it was never set.
         */
        public List<GamePayChannelListBean> getGame_pay_channel_list() {
            return game_pay_channel_list;
        }

        public String getGame_unit() {
            return game_unit;
        }

        public String getGame_unit_name() {
            return game_unit_name;
        }

        public InviteMsgBean getInvite_msg() {
            return invite_msg;
        }

        public int getIs_guest() {
            return is_guest;
        }

        public String getNickname() {
            return nickname;
        }

        public int getPay_again() {
            return pay_again;
        }

        public int getPay_only() {
            return pay_only;
        }

        public String getPay_user_count() {
            return pay_user_count;
        }

        public String getRole_name() {
            return role_name;
        }

        public String getServer_id() {
            return server_id;
        }

        public int getTotal_amount() {
            return total_amount;
        }

        public String getUser_id() {
            return user_id;
        }

        public int getVip() {
            return vip;
        }

        public String getToken() {
            return token;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public int getExchange_rate() {
            return exchange_rate;
        }

        public int getRate() {
            return rate;
        }

        public String getInvite_url(){
            return invite_url;
        }

        /**
         * Four String fields with plain accessors; each is null when never set.
         */
        public static class InviteMsgBean {
            private String pic;
            private String summary;
            private String title;
            private String url;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getPic() {
                return pic;
            }

            public String getSummary() {
                return summary;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
        public String getUsername() {
            return username;
        }

        /**
         * One payment channel. config and the scalar values use private fields with accessors,
         * while bitmap and isCheck are public and meant to be read and written directly.
         */
        public static class GamePayChannelListBean {
            /**
             * Marked transient, so Java serialization and any serializer that skips transient
             * fields leave it out. No method here assigns it.
             */
            public transient Bitmap bitmap; // 自己定义图标
            /**
             * Starts as false. Nothing in this class makes sure only one channel in a list is
             * checked at a time.
             */
            public boolean isCheck;    //判断是否选中
            /**
             * ConfigBean declares no members, so a config instance holds no data that can be read
             * through this class.
             */
            private ConfigBean config;
            /**
             * Per-channel rate, kept apart from MsgBean's exchange_rate and rate.
             */
            private int exchange_rate;
            private String icon;
            private String id;
            private String name;
            private String pay_way;
            private String success_msg;

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setPay_way(String pay_way) {
                this.pay_way = pay_way;
            }

            public void setSuccess_msg(String success_msg) {
                this.success_msg = success_msg;
            }

            public void setExchange_rate(int exchange_rate) {
                this.exchange_rate = exchange_rate;
            }

            public void setConfig(ConfigBean config) {
                this.config = config;
            }

            public ConfigBean getConfig() {
                return config;
            }

            public int getExchange_rate() {
                return exchange_rate;
            }

            public String getIcon() {
                return icon;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPay_way() {
                return pay_way;
            }

            public String getSuccess_msg() {
                return success_msg;
            }

            /**
             * Empty nested type used only as the type of config.
             */
            public static class ConfigBean {
            }

        }
    }
}
