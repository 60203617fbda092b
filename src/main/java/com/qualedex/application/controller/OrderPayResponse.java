package com.qualedex.application.controller;

/**
 * Answer of the payment-order request (IHttpOrder.PaymentOrder, OrderService.requestPaymentOrder).
 * Read by Gson; nothing in the app reads its fields yet.
 */
public class OrderPayResponse {
}
