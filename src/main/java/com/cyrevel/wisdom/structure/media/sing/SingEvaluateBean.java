package com.cyrevel.wisdom.structure.media.sing;

import com.cyrevel.wisdom.structure.dub.database.DubDB;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The speech evaluation result sent by the SingSound engine: {"result":{"overall":..,
 * "refText":..,"details":[{"char"|"chn_char":..,"score":..}]}}.
 */
public class SingEvaluateBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * The total score of the recording.
         */
        private int overall;
        private String refText;
        private List<DetailsBean> details;

        public int getOverall() {
            return overall;
        }

        public String getRefText() {
            return refText;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        /**
         * A DubDB holding this result's score, reference text and details, not saved anywhere.
         */
        public DubDB transDubDb() {
            DubDB dubDB = new DubDB();
            dubDB.setScore(overall);
            dubDB.setRefText(refText);
            dubDB.setDetailsJson(new Gson().toJson(details));
            return dubDB;
        }

        /**
         * One evaluated unit: an English word in "char" or a Chinese character in "chn_char".
         */
        public static class DetailsBean {
            private int score;
            @SerializedName("char")
            private String charX;
            private String chn_char;

            public int getScore() {
                return score;
            }

            public String getCharX() {
                return charX;
            }

            public String getChn_char() {
                return chn_char;
            }
        }
    }
}
