package com.cyrevel.wisdom.structure.http.response;

import java.util.ArrayList;

/**
 * Server answer for the RetrofitService calls. T is the payload type: one object in data or
 * record, a list of them in list, result, classList, studentInfos, finishList or unFinishList.
 * Which fields are filled depends on the call; the rest stay null or 0.
 */
public class BaseResponse<T> implements IBaseResponse {

    private String resultCode;

    private String message;

    private T data;

    private T record;

    private ArrayList<T> list;

    private ArrayList<T> result;

    private int pageNumber;

    private int pageSize;

    private int totalPage;

    /**
     * Id of the saved object, for example a saved book list.
     */
    private int id;

    /**
     * 1 when the book is now collected.
     */
    private int isCollect;

    /**
     * QiNiu upload token and the domain the uploaded file is served from.
     */
    private String accessToken;

    private String domainUrl;

    private String zipUrl;

    private int score;

    private ArrayList<T> classList;

    private ArrayList<T> studentInfos;

    private ArrayList<T> finishList;

    private ArrayList<T> unFinishList;

    /**
     * Server path and name of an uploaded file.
     */
    private String filePath;

    private String fileName;

    @Override
    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public T getRecord() {
        return record;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public ArrayList<T> getResult() {
        return result;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getId() {
        return id;
    }

    public boolean isCollect() {
        return isCollect == 1;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDomainUrl() {
        return domainUrl;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public int getScore() {
        return score;
    }

    public ArrayList<T> getClassList() {
        return classList;
    }

    public ArrayList<T> getStudentInfos() {
        return studentInfos;
    }

    public ArrayList<T> getFinishList() {
        return finishList;
    }

    public ArrayList<T> getUnFinishList() {
        return unFinishList;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }
}
