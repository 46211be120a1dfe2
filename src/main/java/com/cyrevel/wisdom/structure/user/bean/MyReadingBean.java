package com.cyrevel.wisdom.structure.user.bean;

/**
 * One book of the user's own reading record (report/queryMyReadRecord), with the same fields as a
 * student's reading detail: how often it was read alone and with a parent, the stars and works
 * earned, and the share of correct answers (-1 not answered, -2 no questions).
 */
public class MyReadingBean extends StudentReadDetailBean {
}
