package com.cyrevel.wisdom.bean;

/**
 * One answer option of an exam question, parsed from the question's "options" JSON array.
 */
public class AnswerOptionsBean {
    private String optionContent;

    public String getOptionContent() {
        return optionContent;
    }
}
