/*
 * Completes a Retrofit call whose reply body is encrypted JSON. onResponse checks the HTTP status,
 * reads the body once, decrypts it with the ICrypt, parses it with Gson into resultClass, and then
 * calls one of the ResponseCallback's two methods. Transport failures reach onError through the
 * superclass.
 */
package com.selrorex.model;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.selrorex.crypt.ICrypt;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A successful reply's body is decrypted and parsed into the given class. HTTP errors, failures
 * and unreadable bodies go to onError.
 */
public class RetrofitEncodeCallback<T> extends RetrofitCallback<T> {

    private final ICrypt crypt;
    private final Gson gson;
    private final Class<?> resultClass;

    /**
     * resultClass must be T or a subtype of it.
     */
    public RetrofitEncodeCallback(@NonNull ICrypt crypt, @NonNull Gson gson, @NonNull Class<?> resultClass, @NonNull ResponseCallback<T> callback) {
        super(callback);
        this.crypt = crypt;
        this.gson = gson;
        this.resultClass = resultClass;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Non-2xx statuses are wrapped in an HttpException, and the body is not read.
        if (!response.isSuccessful()) {
            callback.onError(new HttpException(response));
            return;
        }
        T result;
        // try-with-resources closes the body on every path, including decrypt and parse errors.
        try (ResponseBody body = response.body()) {
            if (body == null) {
                throw new JsonParseException("Empty response body.");
            }
            // Because of erasure the cast checks nothing here, so a resultClass that is not T
            // fails only where the callback uses the result.
            result = (T) gson.fromJson(crypt.decrypt(body.string()), resultClass);
            // Gson can return null, for example for an empty JSON text, so a null result is
            // reported as an unreadable reply.
            if (result == null) {
                throw new JsonParseException("Empty response.");
            }
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        // This call sits outside the try, so an exception thrown inside onSuccess is not turned
        // into an onError call.
        callback.onSuccess(result);
    }
}
