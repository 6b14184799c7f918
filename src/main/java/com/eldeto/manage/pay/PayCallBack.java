/*
 * Result callback for payment and authorization flows, with success and failure.
 */
package com.eldeto.manage.pay;

public interface PayCallBack {

    void call(String json);

    void fail();
}
