package com.cyrevel.wisdom.im;

/**
 * BaseEntry answer with one named field of the response, as JSON text.
 * <p>
 * An abstract class, not an interface: BaseEntry also takes PostJsonObjectEntryCallBack and
 * QueryDaoListEntryCallBack, all with three arguments, and callers pass untyped lambdas
 * (code, message, jsonObject) -> ... meant for PostJsonObjectEntryCallBack. A class cannot take a
 * lambda, so those calls are not ambiguous; everyone else subclasses it anonymously.
 */
public abstract class QueryDaoEntryCallBack {
    public abstract void queryDaoFinish(String resultCode, String message, String jsonData);
}
