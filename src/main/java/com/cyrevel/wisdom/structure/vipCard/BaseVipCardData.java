package com.cyrevel.wisdom.structure.vipCard;

import java.util.List;

/**
 * Answer of hyun/auth/getUserCardList: the user's VIP cards in data.records.
 */
public class BaseVipCardData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One VIP card: its title, when it was given, how many days it is worth and whether it was
         * activated (isActive 0 no, 1 yes).
         */
        public static class RecordsBean {
            private int id;
            private String titleText;
            private String createTime;
            private String duration;
            private int isActive;

            public int getId() {
                return id;
            }

            public String getTitleText() {
                return titleText;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDuration() {
                return duration;
            }

            public int getIsActive() {
                return isActive;
            }

            public void setIsActive(int isActive) {
                this.isActive = isActive;
            }
        }
    }
}
