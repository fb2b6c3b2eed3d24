/*
 * Wraps the outcome of a server call: its data or the failure, a server code, and a loading flag.
 * Each constructor chains to the previous one and adds one field, so any field not passed stays
 * null.
 */
package com.obtalin.api;

public class ApiResponse<T> {

    private T data;
    private Throwable throwable;
    private Integer serverCode;
    private Boolean isLoading;

    public ApiResponse() {
    }

    public ApiResponse(T data, Throwable throwable) {
        this.data = data;
        this.throwable = throwable;
    }

    public ApiResponse(T data, Throwable throwable, Integer serverCode) {
        this(data, throwable);
        this.serverCode = serverCode;
    }

    public ApiResponse(T data, Throwable throwable, Integer serverCode, Boolean isLoading) {
        this(data, throwable, serverCode);
        this.isLoading = isLoading;
    }

    public T getData() {
        return data;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public Integer getServerCode() {
        return serverCode;
    }

    /**
     * Boxed, so it is null unless it was set, and unboxing it directly in a caller would throw.
     */
    public Boolean getIsLoading() {
        return isLoading;
    }

    public void setIsLoading(Boolean isLoading) {
        this.isLoading = isLoading;
    }
}
