package com.cyrevel.wisdom.im;

/**
 * BaseEntry answer with a list field of the response, as JSON text; an empty list arrives with
 * resultCode "-2".
 * <p>
 * An abstract class for the same reason as QueryDaoEntryCallBack: untyped three-argument lambdas
 * given to BaseEntry must only match PostJsonObjectEntryCallBack.
 */
public abstract class QueryDaoListEntryCallBack {
    public abstract void queryDaoListFinish(String resultCode, String message, String jsonData);
}
